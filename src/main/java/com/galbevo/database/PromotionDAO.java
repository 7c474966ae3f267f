/*
 * Manages the promotions table, whose rows hold an integer _id and a details string and are
 * carried in Clinic objects. It offers single and bulk delete, a row count, lookup by id, a full
 * listing, and an add that refuses ids already present. None of these methods closes the database
 * passed in.
 */
package com.galbevo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PromotionDAO {

    public static final String TABLE_NAME = "promotions";

    public static final String COLUMN_NAMES[] = {
            "_id",
            "details",
    };


    public boolean deletePromotion(SQLiteDatabase db, int promotionId){

        long status =  db.delete(TABLE_NAME,COLUMN_NAMES[0] + "=" + promotionId,null);

        Log.e("deleteServiceOrderSync", "."+status);

        // True only when exactly one row was removed.
        return (status==1);
    }

    public boolean deleteAll(SQLiteDatabase db){

        // Empties the table; returns true whenever execSQL does not throw.
        db.execSQL("DELETE FROM " +TABLE_NAME);

        return true;
    }

    public int getPromotionsCount(SQLiteDatabase db){

        // Counts by fetching every row and taking the cursor size, so an empty table gives 0.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public Clinic getPromotion(SQLiteDatabase db,int promotionId){

        Clinic clinic = null;

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + " = " + promotionId, null, null, null, null);

        // With no match clinic stays null and that null is returned; the cursor is closed on both
        // paths.
        if(cursor.getCount()>0){

            cursor.moveToFirst();
            clinic =  new Clinic(
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
            );

        }

        cursor.close();

        return clinic;
    }

    public List<Clinic> getAllPromotions(SQLiteDatabase db) {
        List<Clinic> allPromotions = new ArrayList<>();
        try{
            Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);

            if( cursor != null | cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    // The loop runs getCount times and moves forward only while not on the last
                    // row, e.g. 2 rows are read at positions 0 and 1.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Clinic promotion = new Clinic(
                                cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                                cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
                        );
                        allPromotions.add(promotion);
                        if (!cursor.isLast())
                            cursor.moveToNext();
                    }
                }
                cursor.close();
            }

        }catch (SQLException ex){
            // The error is logged and the partial or empty list is returned.
            Log.d("Expecption in ","---- hoh ohoh -----"+ex);
        }


        return allPromotions;
    }

    public boolean addToPromotions(Clinic clinic,SQLiteDatabase db) {

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + "=" + clinic.getClinicId(), null, null, null, null);

        Log.e("-----*********-------", "-------========" + cursor.getCount());

        // An id already present yields false and nothing is written.
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            ContentValues values = new ContentValues();

            values.put(COLUMN_NAMES[0], clinic.getClinicId());
            values.put(COLUMN_NAMES[1], clinic.getDetails());

            Log.i("Hellp", "" + values);

            // The insert result is only logged, so true means the id was absent, not that the row
            // was written.
            long result = db.insert(TABLE_NAME, null, values);

            Log.d("-----90909090909-------", "-------========" + result);
            cursor.close();
            return true;
        }

    }

}
