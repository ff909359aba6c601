/*
 * Edits an existing book. It takes the book's id, state and fields from intent extras, fills the
 * form with them, and on save writes the on-screen values back with DatabaseHelper.updateLibro
 * before closing. The database is not read here, so the form shows whatever the caller put in the
 * intent. Title and author are required; the creation date stays as it was, and the update date
 * becomes the current day.
 */
package com.lantanor.listadelibrosleidos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lantanor.listadelibrosleidos.DatabaseHelper;
import com.lantanor.listadelibrosleidos.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditarLibroActivity extends AppCompatActivity {
    private DatabaseHelper dbHelper;
    private RadioGroup radioGroupEstadoLectura;
    private EditText editTextAutor, editTextTitulo, editTextPaginas;
    private TextInputEditText editTextDescripcion;
    private TextInputLayout textInputLayoutTitulo, textInputLayoutAutor;
    private MaterialButton buttonGuardarLibro;
    /**
     * Values from the launching intent; idLibro chooses the row that updateLibro changes.
     */
    private Integer estado, idLibro, paginas;
    private String titulo, autor, descripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_libro);
        setTitle("Editar libro");

        Intent intent = getIntent();
        // Missing extras give id 0, state 0 and pages 0, and missing string extras are null.
        idLibro = intent.getIntExtra("id",0);
        estado = intent.getIntExtra("estado", 0);
        titulo = intent.getStringExtra("titulo");
        autor = intent.getStringExtra("autor");
        paginas = intent.getIntExtra("paginas", 0);
        descripcion = intent.getStringExtra("descripcion");

        buttonGuardarLibro = findViewById(R.id.button_editar);
        textInputLayoutTitulo = findViewById(R.id.til_titulo_editar);
        editTextTitulo = findViewById(R.id.edit_text_titulo_editar);
        textInputLayoutAutor = findViewById(R.id.til_autor_editar);
        editTextAutor = findViewById(R.id.edit_text_autor_editar);
        editTextPaginas = findViewById(R.id.edit_text_paginas_editar);
        editTextDescripcion = findViewById(R.id.edit_text_descripcion_editar);
        radioGroupEstadoLectura = findViewById(R.id.radioGroupEstadosEditar);
        dbHelper = new DatabaseHelper(this);

        setDataFields();
        setEventButton();
    }

    private void setDataFields() {
        editTextTitulo.setText(titulo);
        editTextAutor.setText(autor);
        // Pages are always written as a number, so a count of 0 shows as "0" rather than as an
        // empty field.
        editTextPaginas.setText(paginas + "");
        editTextDescripcion.setText(descripcion);

        // State 0, or any value outside 1 to 3, leaves no radio button checked.
        switch (estado) {
            case 1:
                radioGroupEstadoLectura.check(R.id.leido_editar);
                break;
            case 2:
                radioGroupEstadoLectura.check(R.id.leyendo_editar);
                break;
            case 3:
                radioGroupEstadoLectura.check(R.id.porleer_editar);
                break;
        }
    }

    private void setEventButton() {
        buttonGuardarLibro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Tomamos el valor del RadioButton seleccionado
                int radioButtonID = radioGroupEstadoLectura.getCheckedRadioButtonId();
                View radioButton = radioGroupEstadoLectura.findViewById(radioButtonID);
                // As on the create screen, the stored state is the checked button's child index
                // plus one; with nothing checked it becomes 0.
                int idx = radioGroupEstadoLectura.indexOfChild(radioButton);

                //variables del editText
                String titulo = editTextTitulo.getText().toString();
                String autor = editTextAutor.getText().toString();
                // These locals shadow the fields loaded from the intent, so the update uses what
                // is on screen now.
                Integer paginas = (!editTextPaginas.getText().toString().matches("") ? Integer.parseInt(editTextPaginas.getText().toString()) : 0);
                String descripcion = (editTextDescripcion.getText() != null ? editTextDescripcion.getText().toString() : "");

                // This screen adds no text watchers, so an error shown here stays until the next
                // save attempt.
                if (titulo.matches("")) {
                    textInputLayoutTitulo.setError("Debe ingresar el título.");
                } else if (autor.matches("")) {
                    textInputLayoutAutor.setError("Debe ingresar el autor.");
                } else {
                    //Actualizar el libro en la Base de Datos
                    dbHelper.updateLibro(idLibro, titulo, autor, descripcion, paginas, new SimpleDateFormat("dd-MM-yyyy").format(new Date()), idx+1);
                    //Cerrar el activity para volver al Listado de Libros
                    finish();
                }
            }
        });
    }
}
