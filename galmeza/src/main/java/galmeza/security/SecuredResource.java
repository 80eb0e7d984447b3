/*
 * Reads the name of the principal bound to the current call and formats it into an edit message.
 */
package galmeza.security;

import restx.factory.Component;
import restx.security.RestxPrincipal;

@Component
public class SecuredResource {
    public String getUser() {
        // get() throws when no principal is present, so both methods need one to be set.
        return RestxPrincipal.current().get().getName();
    }

    public String editSubCompany(String companyId, String subCompanyId) {
        // Ids "c1" and "s2" with user "u1" give "company c1, subcompany s2 edited by u1".
        return "company " + companyId + ", subcompany " + subCompanyId + " edited by " + getUser();
    }
}
