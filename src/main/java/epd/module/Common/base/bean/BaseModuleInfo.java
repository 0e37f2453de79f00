package epd.module.Common.base.bean;

/**
 * A module page: its name (title), the page's class and the config id it shows; a web page also
 * has its url.
 */
public class BaseModuleInfo {
    private final String name;
    private final String moduleClass;
    private final String moduleId;
    private String id;
    private String icon;
    private String url;

    public BaseModuleInfo(String name, String moduleClass, String moduleId) {
        this.name = name;
        this.moduleClass = moduleClass;
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public String getModuleClass() {
        return moduleClass;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
