/*
 * Carries the body posted to the validation routes; each constraint belongs to a validation group,
 * so which fields are checked depends on the groups a route validates with.
 */
package galmeza.validation;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import restx.validation.stereotypes.FormValidations;

public class POJO {
    @NotBlank
    public String name;

    /**
     * Only the Create group checks email, so validating with the default group ignores a missing
     * or malformed address.
     */
    @NotNull(groups = FormValidations.Create.class)
    @Email(groups = FormValidations.Create.class)
    public String email;

    @Min(value = 0, groups = ValidationResource.MyCustomValidationGroup.class)
    public Integer age;

    @NotNull(groups = FormValidations.Update.class)
    public Long version;
}
