/* Stand-in for the accessor interface Realm generates for FileInfo. */
package io.realm;

public interface FileInfoRealmProxyInterface {
    String realmGet$Name();
    String realmGet$Path();
    String realmGet$Size();
    long realmGet$date();
    int realmGet$image();
    String realmGet$key();
    String realmGet$time();
    long realmGet$timeAdd();
    int realmGet$type();
    void realmSet$Name(String s);
    void realmSet$Path(String s);
    void realmSet$Size(String s);
    void realmSet$date(long date);
    void realmSet$image(int image);
    void realmSet$key(String key);
    void realmSet$time(String time);
    void realmSet$timeAdd(long timeAdd);
    void realmSet$type(int type);
}
