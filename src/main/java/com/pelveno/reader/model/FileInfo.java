/*
 * Realm model of one PDF file record: path, name, size kept as a string of bytes, modification
 * date, time added, and a type marking it recent or favourite. Every public getter and setter goes
 * through the realmGet$/realmSet$ accessors, which read and write the plain fields here, so a
 * Realm proxy subclass can override them. The primary key is built from path plus type, so one
 * path can appear once in each list. getInstanceFromUrl builds an unmanaged record from a file on
 * disk.
 */
package com.pelveno.reader.model;

import android.util.Log;

import io.realm.FileInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileInfo extends RealmObject implements Serializable, FileInfoRealmProxyInterface {

    /**
     * Primary key, written only by setType as the path followed by the type number. For example,
     * "docs/a.pdf" with TYPE_FAVORITE gives "docs/a.pdf1".
     */
    @PrimaryKey
    private String key;
    private long date;
    private String Name;
    private String Path;
    private String Size;
    private String time;
    private int image;
    private int type;
    private long timeAdd;

    public static int TYPE_RECENT = 0;
    public static int TYPE_FAVORITE = 1;

    public long getTimeAdd() {
        return realmGet$timeAdd();
    }

    public void setTimeAdd(long timeAdd) {
        realmSet$timeAdd(timeAdd);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
        // The key uses the path held at call time, so setPath must come first. A later setPath
        // does not change the key, and a null path yields "null0" or "null1".
        realmSet$key(this.getPath() + type);
    }

    /**
     * Each unit step is 1024. Rounding is half-up to 2 decimals. For example, 1536 gives
     * "1.50 kb", while 512 gives "512.0 bytes".
     */
    public static String getFileLength(double length) {
        double kb = length / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        // Units are tested smallest first, so exactly 1024 bytes reads "1.00 kb" and 1048576 reads
        // "1.00 mb".
        if (length < 1024.0)
            return length + " bytes";
        if (kb < 1024.0)
            return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toString() + " kb";
        if (mb < 1024.0)
            return new BigDecimal(mb).setScale(2, RoundingMode.HALF_UP).toString() + " mb";
        return new BigDecimal(gb).setScale(2, RoundingMode.HALF_UP).toString() + " gb";
    }

    public long getDate() {
        return realmGet$date();
    }

    public String getName() {
        return realmGet$Name();
    }

    public String getPath() {
        return realmGet$Path();
    }

    public String getSize() {
        // The stored string is parsed on every call; a null or non-numeric value makes
        // Double.parseDouble throw.
        return getFileLength(Double.parseDouble(realmGet$Size()));
    }

    public double getSizeDouble() {
        return Double.parseDouble(realmGet$Size());
    }

    public void setDate(long date) {
        realmSet$date(date);
    }

    public void setName(String name) {
        realmSet$Name(name);
    }

    public void setPath(String path) {
        realmSet$Path(path);
    }

    public void setSize(String size) {
        realmSet$Size(size);
    }

    public int getImage() {
        return realmGet$image();
    }

    public void setImage(int image) {
        realmSet$image(image);
    }

    public File getFile() {
        return new File(getPath());
    }

    public FileInfo() {
        // Only a Realm-generated proxy passes this check; a plain new FileInfo skips it and stays
        // unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static FileInfo getInstanceFromUrl(String path) {
        Log.e("XXXX", "getInstanceFromUrl: " + path);
        FileInfo fileInfo = new FileInfo();
        File file = new File(path);

        // A missing file still yields a record, because File.length() and lastModified() return 0
        // for it. Type, key and timeAdd are left unset, so the key stays null until setType is
        // called.
        fileInfo.setPath(path);
        fileInfo.setName(file.getName());
        fileInfo.setSize(file.length() + "");
        fileInfo.setDate(file.lastModified());
        return fileInfo;
    }

    @Override
    public String realmGet$Name() {
        return Name;
    }

    @Override
    public String realmGet$Path() {
        return Path;
    }

    @Override
    public String realmGet$Size() {
        return Size;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public long realmGet$timeAdd() {
        return timeAdd;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$Name(String s) {
        Name = s;
    }

    @Override
    public void realmSet$Path(String s) {
        Path = s;
    }

    @Override
    public void realmSet$Size(String s) {
        Size = s;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public void realmSet$image(int image) {
        this.image = image;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public void realmSet$timeAdd(long timeAdd) {
        this.timeAdd = timeAdd;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
