/*
 * Keeps a local SQLite table of products, each with a product id, a name and a delivery slot,
 * behind one shared helper obtained through getInstance. Writers (addNewProduct, dropAllProducts,
 * deleteProduct) and readers (getSlotDetails, ListAllProduct) each open the database themselves
 * and map rows to and from deliverySlot objects. The productId column is unique, so it is the key
 * for reading, replacing and deleting rows, while mId is only an auto-numbered row id.
 */
package app.com.hola_fish.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.com.hola_fish.models.deliverySlot;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * The single shared helper, created on the first getInstance call and returned by every later
     * one.
     */
    private static DatabaseHandler mInstance = null;

    private static final String DATABASE_NAME = "HolaFish_database";
    private static final String TABLE_PRODUCT = "Product_table";
    private static final String KEY_ID = "mId";
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";
    private static final String PRODUCT_SLOT = "productSlot";
    private static final int DATABASE_VERSION = 2;

    private static Context mContext = null;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        SQLiteDatabase db = getWritableDatabase();
        // The table is created here as well as through the helper's open callback. Because the
        // statement uses IF NOT EXISTS, running it on an existing table leaves the table and its
        // rows as they are.
        onCreate(db);
    }

    public static DatabaseHandler getInstance(Context context) {
        // The static context is replaced with the application context on every call, even when the
        // instance already exists.
        mContext = context.getApplicationContext();
        if (mInstance == null) {
            synchronized (DatabaseHandler.class) {
                mInstance = new DatabaseHandler(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because ListAllProduct reads SELECT * by position: mId is column 0,
        // productId 1, productName 2 and productSlot 3.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT
                + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + PRODUCT_ID + " TEXT UNIQUE," + PRODUCT_NAME + " TEXT,"
                + PRODUCT_SLOT + " TEXT" + ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored products are lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
        onCreate(db);
    }

    public long addNewProduct(deliverySlot slot) {

        long insertId = 0;

        SQLiteDatabase db = getWritableDatabase();

        try {
            db.beginTransaction();
            // Because productId is UNIQUE, OR REPLACE turns a second insert for the same id into a
            // replacement. The old row is removed and a new row with a new mId is written.
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + TABLE_PRODUCT +
                    " (" + PRODUCT_ID + "," + PRODUCT_NAME + "," + PRODUCT_SLOT + ") VALUES (?,?,?)");

            statement.bindString(1, slot.getItemProductId());
            statement.bindString(2, slot.getProductName());
            statement.bindString(3, slot.getSlot());

            // Yields the SQLite row id of the written row.
            insertId = statement.executeInsert();
            statement.clearBindings();
            statement.close();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // This branch runs on any failure, for example when bindString rejects a null value.
            // The method then returns 0, and because setTransactionSuccessful was never reached,
            // endTransaction rolls the insert back.
            insertId = 0;
        }
        db.endTransaction();
        return insertId;
    }

    public deliverySlot getSlotDetails(String productId) {
        SQLiteDatabase db = getReadableDatabase();
        // The projection order fixes the indexes read below: 0 is productId, 1 is productName and
        // 2 is productSlot. Since productId is unique, at most one row can match.
        Cursor cursor = db.query(TABLE_PRODUCT, new String[]{PRODUCT_ID,
                        PRODUCT_NAME, PRODUCT_SLOT}, PRODUCT_ID + "=?",
                new String[]{String.valueOf(productId)}, null,
                null, null, null);

        // When no row matches, this newly constructed object is returned unchanged rather than
        // null, so a null check does not reveal that the product was missing.
        deliverySlot deliverySlot = new deliverySlot();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                deliverySlot.setProductId(cursor.getString(0));
                deliverySlot.setName(cursor.getString(1));
                deliverySlot.setSlot(cursor.getString(2));

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deliverySlot;
    }

    public List<deliverySlot> ListAllProduct() {

        List<deliverySlot> mProductList = new ArrayList<>();

        try {
            SQLiteDatabase db = getReadableDatabase();
            // Columns arrive in table order. Index 0 (mId) is skipped, and indexes 1 to 3 carry
            // the id, the name and the slot.
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_PRODUCT, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        deliverySlot deliverySlot = new deliverySlot();
                        deliverySlot.deliverySlot(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                        mProductList.add(deliverySlot);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
        }
        // An empty table gives an empty list. If an exception is thrown partway through the loop,
        // it is swallowed and the rows read so far are returned.
        return mProductList;
    }

    public void dropAllProducts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // Removes every row but keeps the table. With AUTOINCREMENT, new mId values keep counting
        // up from the highest value used before.
        db.execSQL("delete from " + TABLE_PRODUCT);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void deleteProduct(String productId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // If no row has this id, nothing is deleted and no error is raised.
        db.delete(TABLE_PRODUCT, PRODUCT_ID + " = ?",
                new String[]{String.valueOf(productId)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
