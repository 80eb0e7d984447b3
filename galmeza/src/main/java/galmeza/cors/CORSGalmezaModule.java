/*
 * Supplies three CORS authorizers, one per path under /cors, each pairing its allowed origins,
 * allowed methods and allowed request headers.
 */
package galmeza.cors;

import com.google.common.collect.ImmutableSet;

import restx.factory.Provides;
import restx.security.CORSAuthorizer;

@restx.factory.Module
public class CORSGalmezaModule {
    @Provides
    public CORSAuthorizer galmezaAuthorizer1() {
        // /cors/1 accepts any origin through "*" for GET, HEAD and POST.
        return new CORSAuthorizer("/cors/1", ImmutableSet.of("*"),
                ImmutableSet.of("GET", "HEAD", "POST"), ImmutableSet.of("Content-Type", "Authorization"), 3600);
    }

    @Provides
    public CORSAuthorizer galmezaAuthorizer2() {
        // /cors/2 accepts only one listed origin but adds PUT and the X-Requested-With header.
        return new CORSAuthorizer("/cors/2", ImmutableSet.of("http://localhost:4200"),
                ImmutableSet.of("GET", "HEAD", "POST", "PUT"), ImmutableSet.of("Content-Type", "Authorization", "X-Requested-With"), 1800);
    }

    @Provides
    public CORSAuthorizer galmezaAuthorizer3() {
        // /cors/3 allows only PUT, from two listed origins, with Content-Type as its only header.
        return new CORSAuthorizer("/cors/3", ImmutableSet.of("https://example.com", "https://www.example.com"),
                ImmutableSet.of("PUT"), ImmutableSet.of("Content-Type"), 600);
    }
}
