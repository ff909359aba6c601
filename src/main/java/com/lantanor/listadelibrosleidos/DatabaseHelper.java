/*
 * Stores the reading list in a SQLite database with a libros table and an estados_lectura table.
 * Both tables are created together in onCreate, and both are dropped and rebuilt when the version
 * rises. Callers pass plain field values to addLibro and updateLibro, get back the rows for one
 * reading state as LibroModel objects from getAllLibros, and remove rows by id with deleteLibro.
 * Each method opens its own readable or writable database through the helper, so no database
 * handle is held in a field.
 */
package com.lantanor.listadelibrosleidos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantanor.listadelibrosleidos.models.LibroModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static String DATABASE_NAME = "libros_database";

    // Table Names
    private static final String TABLE_LIBROS = "libros";
    private static final String TABLE_ESTADOS_LECTURA = "estados_lectura";

    // Common column names
    private static final String KEY_ID = "id";

    // Libros table - column names
    // titulo, autor, descripcion, paginas, fecha_creacion, fecha_actualizacion, estado_lectura_id

    // Table Create Statements
    // LibrosModel table create statement
    private static final String CREATE_TABLE_ESTADOS_LECTURA = "CREATE TABLE "
            + TABLE_ESTADOS_LECTURA + "("
            + KEY_ID + " INTEGER, "
            + "estado TEXT"
            + " );";
    /**
     * The id column is autoincremented, so new rows get ids starting from 1. estado_lectura_id
     * holds the reading-state number directly, and nothing in this class writes rows into
     * estados_lectura.
     */
    private static final String CREATE_TABLE_LIBROS = "CREATE TABLE " + TABLE_LIBROS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, titulo TEXT, autor TEXT, descripcion TEXT, paginas INTEGER, fecha_creacion TEXT, fecha_actualizacion TEXT, estado_lectura_id INTEGER, "
            + " FOREIGN KEY(" + "estado_lectura_id"
            + ") REFERENCES " + TABLE_ESTADOS_LECTURA + "(" + "id"
            + ") );";

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ESTADOS_LECTURA);
        db.execSQL(CREATE_TABLE_LIBROS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_ESTADOS_LECTURA + "'");
        // Both tables are recreated empty, so existing books are lost rather than carried over.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_LIBROS + "'");
        // Create tables again
        onCreate(db);
    }

    // Create a new libro
    public void addLibro(String titulo, String autor, String descripcion, Integer paginas, String fecha_creacion, String fecha_actualizacion, Integer estado_lectura_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Null Integer or String arguments are stored as SQL NULL. fecha_creacion is set only
        // here, since updateLibro never touches it. The row id returned by the insert is not kept,
        // so callers cannot learn the new id from this method.
        ContentValues values = new ContentValues();
        values.put("titulo",titulo);
        values.put("autor",autor);
        values.put("descripcion",descripcion);
        values.put("paginas",paginas);
        values.put("fecha_creacion",fecha_creacion);
        values.put("fecha_actualizacion",fecha_actualizacion);
        values.put("estado_lectura_id",estado_lectura_id);

        // Inserting Row
        db.insertWithOnConflict(TABLE_LIBROS,null,values,SQLiteDatabase.CONFLICT_IGNORE);
    }

    // LibrosModel
    public ArrayList<LibroModel> getAllLibros(Integer estado_lectura_id) {
        ArrayList<LibroModel> libros = new ArrayList<LibroModel>();
        // The state id is joined straight into the SQL text. A null argument gives "= null", which
        // SQL never treats as true, so the list comes back empty. The query has no ORDER BY, so
        // rows come in whatever order SQLite returns them.
        String selectQuery = "SELECT * FROM " + TABLE_LIBROS + " WHERE estado_lectura_id = " + estado_lectura_id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst is false when no row matches, which leaves the list empty. Otherwise
            // each row is copied column by column into a new LibroModel.
            do {
                LibroModel libro = new LibroModel();
                libro.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                libro.setTitulo(cursor.getString(cursor.getColumnIndex("titulo")));
                libro.setAutor(cursor.getString(cursor.getColumnIndex("autor")));
                libro.setDescripcion(cursor.getString(cursor.getColumnIndex("descripcion")));
                libro.setPaginas(cursor.getInt(cursor.getColumnIndex("paginas")));
                libro.setFecha_creacion(cursor.getString(cursor.getColumnIndex("fecha_creacion")));
                libro.setFecha_actualizacion(cursor.getString(cursor.getColumnIndex("fecha_actualizacion")));
                libro.setEstado_lectura_id(cursor.getInt(cursor.getColumnIndex("estado_lectura_id")));

                libros.add(libro);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning; the models already hold copies of the row values.
        cursor.close();

        return libros;
    }

    // Updating a libro
    public void updateLibro(Integer id, String titulo, String autor, String descripcion, Integer paginas, String fecha_actualizacion, Integer estado_lectura_id) {
        // Only the columns put below change, so fecha_creacion keeps the value written by
        // addLibro. An id with no matching row changes nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("titulo",titulo);
        values.put("autor",autor);
        values.put("descripcion",descripcion);
        values.put("paginas",paginas);
        values.put("fecha_actualizacion",fecha_actualizacion);
        values.put("estado_lectura_id",estado_lectura_id);

        // updating row
        db.update(TABLE_LIBROS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    // Deleting a libro
    public void deleteLibro(int id) {
        // Removes the row with this id; an id with no row deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIBROS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
}
