/*
 * Shows one book's details read-only, filled from intent extras rather than from the database. Its
 * menu offers delete, which asks for confirmation and then calls DatabaseHelper.deleteLibro, and
 * edit, which passes the same extras on to EditarLibroActivity. Both actions finish this screen,
 * so afterwards the user goes back to whatever screen opened it.
 */
package com.lantanor.listadelibrosleidos.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lantanor.listadelibrosleidos.DatabaseHelper;
import com.lantanor.listadelibrosleidos.R;

public class VerLibroActivity extends AppCompatActivity {
    DatabaseHelper dbHelper;
    private TextView textViewTitulo, textViewAutor, textViewPaginas, textViewDescripcion;
    /**
     * Kept as fields so the menu listeners can pass them to the delete call and to the edit
     * screen.
     */
    private Integer idLibro, estado, paginas;
    private String titulo, autor, descripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_libro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Detalles del libro");

        dbHelper = new DatabaseHelper(this);

        textViewTitulo = findViewById(R.id.text_view_titulo);
        textViewAutor = findViewById(R.id.text_view_autor);
        textViewPaginas = findViewById(R.id.text_view_paginas);
        textViewDescripcion = findViewById(R.id.text_view_descripcion);

        Intent intent = getIntent();
        // A missing id defaults to 0. Autoincrement ids start at 1, so deleting in that case
        // removes no row.
        idLibro = intent.getIntExtra("id",0);
        estado = intent.getIntExtra("estado", 0);
        titulo = intent.getStringExtra("titulo");
        autor = intent.getStringExtra("autor");
        paginas = intent.getIntExtra("paginas", 0);
        descripcion = intent.getStringExtra("descripcion");

        textViewTitulo.setText(titulo);
        textViewAutor.setText(autor);
        // When pages is 0 or less, the pages view keeps its layout text, so an unknown count never
        // reads "0 páginas".
        if (paginas > 0) {
            textViewPaginas.setText(paginas + " páginas");
        }
        textViewDescripcion.setText(descripcion);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish(); // close this activity as oppose to navigating up
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detalles, menu);

        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                AlertDialog.Builder mensaje = new AlertDialog.Builder(VerLibroActivity.this);
                // The delete runs only from the positive button; Cancelar does nothing beyond
                // closing the dialog.
                mensaje.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dbHelper.deleteLibro(idLibro);
                        //Cerrar el activity para volver al Listado de Libros
                        finish();
                    }
                });
                mensaje.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                mensaje.setTitle("Eliminar libro");
                mensaje.setMessage("¿Seguro que desea eliminar este libro?");
                mensaje.create().show();

                // Returning false does not consume the click, so the normal handling of menu items
                // still runs.
                return false;
            }
        });

        editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(VerLibroActivity.this, EditarLibroActivity.class);
                intent.putExtra("id", idLibro);
                intent.putExtra("estado", estado);
                intent.putExtra("titulo", titulo);
                intent.putExtra("autor", autor);
                intent.putExtra("paginas", paginas);
                intent.putExtra("descripcion", descripcion);
                // Finishing right after starting the edit screen takes this screen off the back
                // stack. Its now outdated details are not shown again, and going back from the
                // edit screen returns to the screen that opened this one.
                startActivity(intent);
                //cerrar el activity de ver libro, para que pueda dar "regresar"
                //a la lista de libros
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
