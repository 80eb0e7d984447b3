package restx.admin;

/** A page of the admin console: where it is served and its title. */
public class AdminPage {
    private final String path;
    private final String title;

    public AdminPage(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
