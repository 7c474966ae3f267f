/*
 * Stores picked clinics in the mypicks table, one integer _id and one details string per row, and
 * maps rows to Clinic objects. Adding a pick first checks whether its id is present and inserts
 * only if it is not. A successful add then closes the database handed in.
 */
package com.galbevo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyPicksDAO {

    public static final String TABLE_NAME = "mypicks";

    public static final String COLUMN_NAMES[] = {
            "_id",
            "details",
    };


    public boolean deletePick(SQLiteDatabase db, int clinicId){

        long status =  db.delete(TABLE_NAME,COLUMN_NAMES[0] + "=" + clinicId,null);

        Log.e("deleteServiceOrderSync", "."+status);

        // True only when exactly one row was deleted; a missing id gives false.
        return (status==1);
    }

    public Clinic getClinic(SQLiteDatabase db,int clinicId){

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + " = " + clinicId, null, null, null, null);

        // Precondition: a row with this id must exist, because the moveToFirst result is not
        // checked before the columns are read.
        cursor.moveToFirst();
        Clinic clinic =  new Clinic(
                cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
        );

        cursor.close();

        return clinic;
    }

    public List<Clinic> getAllPicks(SQLiteDatabase db) {
        List<Clinic> allClinic = new ArrayList<>();
        try{
            Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);

            if( cursor != null | cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    // Reads one row per iteration and advances until the last row, so a table of n
                    // rows yields n Clinic objects.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Clinic clinic = new Clinic(
                                cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                                cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
                        );
                        allClinic.add(clinic);
                        if (!cursor.isLast())
                            cursor.moveToNext();
                    }
                }
                // Only the cursor is closed here; the database stays open for the caller.
                cursor.close();
            }

        }catch (SQLException ex){
            // The error is logged and the rows read so far are returned.
            Log.d("Expecption in ","---- hoh ohoh -----"+ex);
        }


        return allClinic;
    }

    public boolean addToPicks(Clinic clinic,SQLiteDatabase db) {

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + "=" + clinic.getClinicId(), null, null, null, null);

        Log.d("-----*********-------", "-------========" + cursor.getCount());

        // A pick already stored under this id is left as is and false is returned, with the
        // database still open.
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            ContentValues values = new ContentValues();

            values.put(COLUMN_NAMES[0], clinic.getClinicId());
            values.put(COLUMN_NAMES[1], clinic.getDetails());

            Log.i("Hellp", "" + values);

            long result = db.insert(TABLE_NAME, null, values);

            Log.d("-----90909090909-------", "-------========" + result);
            cursor.close();
            // The caller's database is closed after every successful add, so it must be reopened
            // before the next call.
            db.close();
            return true;
        }

    }

}
