/*
 * Registered as a component, it declares the validation route handlers with empty bodies and the
 * custom group that POJO's age check uses.
 */
package galmeza.validation;

import restx.factory.Component;

@Component
public class ValidationResource {
    public interface MyCustomValidationGroup {
    }

    public void createPOJOWithoutAnnotation(POJO myPojo) {
    }

    public void createPOJOWithAnnotation(POJO myPojo) {
    }

    public void createPOJOWithoutAnnotation(Long id, POJO myPojo) {
    }
}
