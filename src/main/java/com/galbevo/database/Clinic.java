package com.galbevo.database;

/**
 * One row of the clinics, mypicks or promotions table: the row id and its stored details text.
 */
public class Clinic {

    private int id;
    private String details;

    public Clinic(int id, String details) {
        this.id = id;
        this.details = details;
    }

    public int getClinicId() {
        return id;
    }

    public String getDetails() {
        return details;
    }
}
