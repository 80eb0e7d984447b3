/*
 * Registers the messages admin page as a factory component named "Messages", served at
 * "/@/ui/messages/" with the title "Messages".
 */
package restx.i18n.admin;

import com.google.common.base.Optional;
import com.google.common.io.Resources;

import java.io.IOException;

import javax.inject.Named;

import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.admin.AdminPage;
import restx.endpoint.Endpoint;
import restx.factory.Provides;

@restx.factory.Module
public class MessagesAdminModule {
    @Provides
    @Named("Messages")
    public AdminPage getMessagesAdminPage() {
        return new AdminPage("/@/ui/messages/", "Messages");
    }

    /** Serves the page's HTML, the resource messages.html beside this class. */
    @Provides
    @Named("MessagesAdminPageRoute")
    public RestxRoute getMessagesAdminPageRoute(@Named("Messages") AdminPage page) {
        // The path comes from the injected "Messages" page, so changing it in getMessagesAdminPage
        // moves this route as well; only GET requests on that exact path match.
        Endpoint endpoint = Endpoint.of("GET", page.getPath());
        return new RestxRoute() {
            @Override
            public Optional<RestxRequestMatch> match(RestxRequest request) {
                // Returns an absent Optional unless both the HTTP method and the path match the
                // endpoint built once above.
                return endpoint.match(request.getHttpMethod(), request.getRestxPath());
            }

            @Override
            public void handle(RestxRequestMatch match, RestxRequest request, RestxResponse response) throws IOException {
                // Set before anything is written, since headers cannot change once the body has
                // started.
                response.setContentType("text/html; charset=UTF-8");
                // Reads the whole resource into memory on every request; Resources.getResource
                // throws IllegalArgumentException if messages.html is not on the classpath.
                response.getOutputStream().write(Resources.toByteArray(Resources.getResource(MessagesAdminModule.class, "messages.html")));
            }
        };
    }
}
