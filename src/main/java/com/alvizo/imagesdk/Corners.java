/*
 * Holds a document quadrilateral as an array of four Points owned by the instance. Every
 * constructor and setter copies coordinates into those Points and never keeps the caller's
 * objects. Writing to a Parcel and reading from one use the same layout of eight ints.
 */
package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Four corners of a document's quadrilateral.
 *
 * @ingroup imgsdk_grp
 */
public class Corners implements Parcelable, Cloneable {

    /**
     * The array reference is final, so setPoints and setFrom overwrite the coordinates of the
     * existing Point objects instead of replacing them.
     */
    public final Point [] points;

    public Corners() {
        this.points = new Point[] {
                new Point(), new Point(), new Point(), new Point()
        };
    }

    public Corners(@NonNull Corners other) {
        this.points = new Point[] {
                new Point(), new Point(), new Point(), new Point()
        };
        this.setPoints(other.points);
    }

    public Corners(@NonNull Point[] points) {
        this.points = new Point[] {
                new Point(), new Point(), new Point(), new Point()
        };
        this.setPoints(points);
    }

	/**
	 * Create Corners instance as a copy of this instance.
	 */
    public Corners copy() {
        // A clone would share this instance's points array, so the copy gets its own points.
        return new Corners(this);
    }

    /**
     * Initialize this instance as a copy of the other
     */
    public void setFrom(@NonNull Corners other) {
        this.setPoints(other.points);
    }

    /**
     * Only x and y values are copied, so later changes to the argument do not affect this
     * instance. Any length other than 4 throws before anything is written: a 3-point array leaves
     * the current corners untouched.
     */
    public void setPoints(@NonNull Point [] points) {
        if (points.length != 4) {
            throw new IllegalArgumentException("Corners array must be 4 length");
        }
        for (int i = 0; i < 4; ++i) {
            this.points[i].x = points[i].x;
            this.points[i].y = points[i].y;
        }
    }

    //region Cloneable
    @Override
    public Object clone() {
        // Goes through copy rather than super.clone, so the result gets its own Points.
        return this.copy();
    }
    //endregion

    //region Parcelable

    protected Corners(Parcel src) {
        // Reads x and then y for each corner in turn, the same order writeToParcel uses. Changing
        // one side without the other scrambles the corners.
        this.points = new Point[] { new Point(), new Point(), new Point(), new Point() };
        for (int i = 0; i < 4; ++i) {
            this.points[i].x = src.readInt();
            this.points[i].y = src.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (int i = 0; i < 4; ++i) {
            dest.writeInt(this.points[i].x);
            dest.writeInt(this.points[i].y);
        }
    }

    public static final Parcelable.Creator<Corners> CREATOR = new Parcelable.Creator<Corners>() {
        public Corners createFromParcel(Parcel source) {
            return new Corners(source);
        }

        public Corners[] newArray(int size) {
            return new Corners[size];
        }
    };
    //endregion

    @Override
    public boolean equals(Object other) {
        if (other == null) { return false; }
        if (other == this) { return true; }
        // Because this is an instanceof test, a subclass such as the deprecated alias compares
        // equal when all four points match.
        if (!(other instanceof Corners)) {return false;}

        final Corners corners = (Corners)other;
        for (int i = 0; i < 4; ++i) {
            if(!this.points[i].equals(corners.points[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the hash codes of the four Points in order, which matches the
        // point-by-point equals.
        return java.util.Arrays.hashCode(this.points);
    }
}
