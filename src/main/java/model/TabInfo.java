package model;

/**
 * One tab of the main screen: the title its strip shows and the name it goes by.
 */
public class TabInfo {

    public final String title;
    public final String name;

    public TabInfo(String title, String name) {
        this.title = title;
        this.name = name;
    }
}
