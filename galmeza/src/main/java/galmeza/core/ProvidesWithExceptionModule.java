/*
 * Supplies a String component named providesWithExceptions; its method declares two checked
 * exceptions but returns a fixed value.
 */
package galmeza.core;

import java.net.MalformedURLException;
import java.net.UnknownServiceException;

import javax.inject.Named;

import restx.factory.Provides;

@restx.factory.Module
public class ProvidesWithExceptionModule {
    @Provides
    @Named("providesWithExceptions")
    public String mayThrowException() throws UnknownServiceException, MalformedURLException {
        return "noproblem";
    }

}
