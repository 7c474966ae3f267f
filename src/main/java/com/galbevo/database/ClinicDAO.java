/*
 * Reads and writes rows of the clinics table, each an integer _id plus a details string, and maps
 * them to and from Clinic objects. Every method works on an open SQLiteDatabase supplied by the
 * caller and filters by appending the integer id to the _id column name. Only the listing method
 * closes that database.
 */
package com.galbevo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClinicDAO {

    public static final String TABLE_NAME = "clinics";

    public static final String COLUMN_NAMES[] = {
            "_id",
            "details",
    };


    public boolean deleteClinic(SQLiteDatabase db, int clinicId){

        long status =  db.delete(TABLE_NAME,COLUMN_NAMES[0] + "=" + clinicId,null);

        Log.e("deleteServiceOrderSync", "."+status);

        // True only when exactly one row matched; an unknown id deletes 0 rows and gives false.
        return (status==1);
    }

    public boolean deleteAll(SQLiteDatabase db){

        db.execSQL("DELETE FROM " +TABLE_NAME);

        return true;
    }

    public Clinic getClinic(SQLiteDatabase db,int clinicId){

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + " = " + clinicId, null, null, null, null);

        if( cursor != null | cursor.getCount() > 0) {
            // Builds the Clinic from the first match; with no match it falls through, closes the
            // cursor and returns null.
            if(cursor.moveToFirst()){
                Clinic clinic =  new Clinic(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
                );
                cursor.close();
                return clinic;
            }
        }
        cursor.close();

        return null;
    }

    public List<Clinic> getAllClinics(SQLiteDatabase db) {
        List<Clinic> allClinic = new ArrayList<>();
        try{
            Cursor cursor = db.query(TABLE_NAME, COLUMN_NAMES, null, null, null, null, null);

            if( cursor != null | cursor.getCount() > 0) {
                if(cursor.moveToFirst()){
                    // Walks getCount rows and steps forward only while not on the last one, so 3
                    // rows are read at positions 0, 1 and 2.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Clinic clinic = new Clinic(
                                cursor.getInt(cursor.getColumnIndex(COLUMN_NAMES[0])),
                                cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]))
                        );
                        allClinic.add(clinic);
                        if (!cursor.isLast())
                            cursor.moveToNext();
                    }
                    // Closes the caller's database whenever at least one row was read, so it must
                    // be reopened before further calls.
                    db.close();
                }
                cursor.close();
            }

        }catch (SQLException ex){
            // The error is only logged; the list built so far, possibly empty, is returned.
            Log.d("Expecption in ","---- hoh ohoh -----"+ex);
        }


        return allClinic;
    }

    public boolean addToClinics(Clinic clinic,SQLiteDatabase db) {

        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAMES[0] + "=" + clinic.getClinicId(), null, null, null, null);

        Log.e("-----*********-------", "-------========" + cursor.getCount());

        // A row already stored under this id gives false and leaves its details unchanged.
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            ContentValues values = new ContentValues();

            values.put(COLUMN_NAMES[0], clinic.getClinicId());
            values.put(COLUMN_NAMES[1], clinic.getDetails());

            Log.e("Hellp","" + values);

            // The insert result is only logged, so true means no prior row was found, not that the
            // write succeeded.
            long result = db.insert(TABLE_NAME, null, values);

            Log.e("-----90909090909-------", "-------========" + result);
            cursor.close();
            return true;
        }

    }

}
