/*
 * Stores FileInfo records in the default Realm through one shared manager. Each record has a Path
 * and a type, and favorites are records whose type is TYPE_FAVORITE. Writes use
 * executeTransaction, and reads run between beginTransaction and commitTransaction. Failures are
 * swallowed and give an empty list, false, or null. Read methods return live results bound to
 * mRealm, so they must be used on the thread that opened it.
 */
package com.pelveno.reader.data;

import android.content.Context;

import com.pelveno.reader.model.FileInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmManager {
    private Realm mRealm;
    private static RealmManager mRealmManager;

    public Realm getRealm() {
        return mRealm;
    }

    public void setRealm(Realm realm) {
        mRealm = realm;
    }

    /**
     * Realm.init must run before getDefaultInstance.
     */
    public RealmManager(Context context) {
        Realm.init(context);
        mRealm =  Realm.getDefaultInstance();

    }
    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static RealmManager getInstance(Context context){
        if (mRealmManager==null){
            mRealmManager=new RealmManager(context);
        }
        return mRealmManager;
    }

    /**
     * Updates the row with the same primary key instead of adding a second one; errors are printed
     * and dropped.
     */
    public void addItemPDF(final FileInfo fileInfo){
       try {
           mRealm.executeTransaction(new Realm.Transaction() {
               @Override
               public void execute(Realm mRealm) {
                   mRealm.copyToRealmOrUpdate(fileInfo);
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Any exception gives a new empty list rather than partial results.
     */
    public List<FileInfo> getAllItemPDF(int Type){
        List<FileInfo> listPDF = new ArrayList<>();
        try {
            mRealm.beginTransaction();
            listPDF= mRealm.where(FileInfo.class).equalTo("type",Type).findAll();
            mRealm.commitTransaction();
        }catch (Exception e){
            return new ArrayList<>();
        }
        return listPDF;
    }
    /**
     * True when at least one favorite row has the same Path; false also when the query throws.
     */
    public boolean checkFavoritePDF(final FileInfo fileInfo){
        List<FileInfo> listPDF = new ArrayList<>();
        try {
            mRealm.beginTransaction();
            listPDF= mRealm.where(FileInfo.class).equalTo("Path",fileInfo.getPath()).equalTo("type",FileInfo.TYPE_FAVORITE).findAll();
            mRealm.commitTransaction();
        }catch (Exception e){
            return false;
        }
        return listPDF.size()!=0? true : false;
    }

    /**
     * Deletes every favorite row for the path at once; rows of other types with that path stay.
     */
    public void removeFavoritePDF(final FileInfo fileInfo){
       try {
           mRealm.executeTransaction(new Realm.Transaction() {
               @Override
               public void execute(Realm mRealm) {
                   RealmResults<FileInfo> result = mRealm.where(FileInfo.class)
                           .equalTo("Path", fileInfo.getPath())
                           .equalTo("type",FileInfo.TYPE_FAVORITE).findAll();
                   result.deleteAllFromRealm();
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Returns the first row with that Path whatever its type; null when none match or the query
     * failed and the list stayed empty.
     */
    public FileInfo  getFileInfo(String path){
        List<FileInfo> listPDF = new ArrayList<>();
        try {
            mRealm.beginTransaction();
            listPDF= mRealm.where(FileInfo.class).equalTo("Path",path).findAll();
            mRealm.commitTransaction();
        }catch (Exception e){
            e.printStackTrace();
        }
       return listPDF.size()==0 ? null:listPDF.get(0);
    }

}
