/*
 * Flat holder for a game's name, id, icon id and more link, two title/URL pairs, and a type.
 */
package com.calvolin.gamesdk.bean;


public class GameActivityInfo {
    public String name;
    public int gameId;
    public String moreUrl;
    public int iconId;
    public String title1;
    public String Url1;
    public String title2;
    public String Url2;
    public int type;

}
