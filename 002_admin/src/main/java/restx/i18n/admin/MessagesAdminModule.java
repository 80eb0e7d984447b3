/*
 * Registers the messages admin page as a factory component named "Messages", served at
 * "/@/ui/messages/" with the title "Messages".
 */
package restx.i18n.admin;

import javax.inject.Named;

import restx.admin.AdminPage;
import restx.factory.Provides;

@restx.factory.Module
public class MessagesAdminModule {
    @Provides
    @Named("Messages")
    public AdminPage getMessagesAdminPage() {
        return new AdminPage("/@/ui/messages/", "Messages");
    }
}
