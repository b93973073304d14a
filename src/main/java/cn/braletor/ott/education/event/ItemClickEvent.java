package cn.braletor.ott.education.event;

/**
 * A click in a grid. Type 3 is a search key
 * ("CHANGE_EDITTEXT", code = the key), type 4 a special-page item (action, product code, name,
 * picture).
 */
public class ItemClickEvent {
    private final int type;
    private final String actionName;
    private final String code;
    private final String name;
    private final String pictureUrl;

    public ItemClickEvent(int type, String actionName, String code) {
        // The short form fills name and pictureUrl with "", so they are never null through it. The
        // long form stores its arguments as given, null included.
        this(type, actionName, code, "", "");
    }

    public ItemClickEvent(int type, String actionName, String code, String name,
                          String pictureUrl) {
        this.type = type;
        this.actionName = actionName;
        this.code = code;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public int getType() {
        return type;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
