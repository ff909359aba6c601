/*
 * Collects a new book's title, author, pages, description and reading state, inserts it through
 * DatabaseHelper.addLibro and closes. onCreate wires the views, starts loading an interstitial ad
 * and preselects the reading state from the launching intent. On save, title and author are
 * required. If the ad has loaded, it is shown and the insert waits for the listener's onAdClosed,
 * which reads the fields again, inserts and finishes; otherwise the insert happens at once. Both
 * paths write the current day, formatted as day, month and four-digit year joined by dashes, as
 * both the creation and the update date.
 */
package com.lantanor.listadelibrosleidos.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lantanor.listadelibrosleidos.DatabaseHelper;
import com.lantanor.listadelibrosleidos.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrearLibroActivity extends AppCompatActivity {
    private DatabaseHelper dbHelper;
    private RadioGroup radioGroupEstadoLectura;
    private EditText editTextAutor, editTextTitulo, editTextPaginas;
    private TextInputEditText editTextDescripcion;
    private TextInputLayout textInputLayoutTitulo, textInputLayoutAutor;
    private MaterialButton buttonGuardarLibro;
    /**
     * Reading state from the intent extra "estado"; it is used only to choose the default radio
     * button.
     */
    Integer estado_id;

    //Declaramos el InterstitialAd
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_libro);

        buttonGuardarLibro = findViewById(R.id.button_guardar);
        textInputLayoutTitulo = findViewById(R.id.til_titulo);
        editTextTitulo = findViewById(R.id.edit_text_titulo);
        textInputLayoutAutor = findViewById(R.id.til_autor);
        editTextAutor = findViewById(R.id.edit_text_autor);
        editTextPaginas = findViewById(R.id.edit_text_paginas);
        editTextDescripcion = findViewById(R.id.edit_text_descripcion);

        radioGroupEstadoLectura = findViewById(R.id.radioGroupEstados);

        dbHelper = new DatabaseHelper(this);

        //Inicializar el anuncio intersticial y establecer la unidad de anuncios
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intersticial_id));

        //Cargar anuncio por primera vez
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        //Detectar cuando cierre el anuncio
        setListenerToAds();

        // The ad listener is attached before the button is wired, so any ad shown from the save
        // button already has onAdClosed ready to do the insert.
        seleccionarEstadoLectura();
        setEventButton();
        setEventEditText();
    }

    private void seleccionarEstadoLectura() {
        //Seleccionar por defecto el estado de lectura padre de las cards
        estado_id = getIntent().getIntExtra("estado",1);
        switch (estado_id) {
            case 1:
                radioGroupEstadoLectura.check(R.id.leido);
                break;
            case 2:
                radioGroupEstadoLectura.check(R.id.leyendo);
                break;
            case 3:
                radioGroupEstadoLectura.check(R.id.porleer);
                break;
        }
    }

    private void setEventButton() {
        buttonGuardarLibro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Tomamos el valor del RadioButton seleccionado
                int radioButtonID = radioGroupEstadoLectura.getCheckedRadioButtonId();
                // The stored state is the checked button's position among the group's children
                // plus one, so the first child stores 1 and the third stores 3, matching the 1, 2,
                // 3 used in seleccionarEstadoLectura. If nothing is checked, the id is -1, no view
                // is found, indexOfChild gives -1 and the stored state becomes 0.
                View radioButton = radioGroupEstadoLectura.findViewById(radioButtonID);
                int idx = radioGroupEstadoLectura.indexOfChild(radioButton);

                //variables del editText
                String titulo = editTextTitulo.getText().toString();
                String autor = editTextAutor.getText().toString();
                // An empty pages field stores 0. Other text goes through Integer.parseInt, which
                // throws on anything that is not a whole number.
                Integer paginas = (!editTextPaginas.getText().toString().matches("") ? Integer.parseInt(editTextPaginas.getText().toString()) : 0);
                String descripcion = (editTextDescripcion.getText() != null ? editTextDescripcion.getText().toString() : "");

                // matches("") is true only for the empty string, so a title made only of spaces
                // passes. Each click marks only the first missing field: the author is checked
                // only once the title is filled.
                if (titulo.matches("")) {
                    textInputLayoutTitulo.setError("Debe ingresar el título.");
                } else if (autor.matches("")) {
                    textInputLayoutAutor.setError("Debe ingresar el autor.");
                } else {
                    //Verificar cuando cargue el anuncio
                    if(mInterstitialAd.isLoaded()) {
                        // Nothing is saved here. onAdClosed does the insert after the user
                        // dismisses the ad, using the field values at that moment.
                        mInterstitialAd.show();
                    }else {
                        //Insertar en la Base de Datos
                        dbHelper.addLibro(titulo, autor, descripcion, paginas, new SimpleDateFormat("dd-MM-yyyy").format(new Date()), new SimpleDateFormat("dd-MM-yyyy").format(new Date()), idx+1);
                        //Cerrar el activity para volver al Listado de Libros
                        finish();
                    }
                }
            }
        });
    }

    private void setEventEditText() {
        editTextTitulo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared as soon as the field has any text; only another save
                // attempt sets it again.
                if (!s.toString().matches("")) {
                    textInputLayoutTitulo.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextAutor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the author field.
                if (!s.toString().matches("")) {
                    textInputLayoutAutor.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setListenerToAds() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

                //Tomamos el valor del RadioButton seleccionado
                int radioButtonID = radioGroupEstadoLectura.getCheckedRadioButtonId();
                // Repeats the field reading from the save button because the save was put off
                // while the ad was on screen. Validation is not repeated, since show is only
                // reached after title and author have passed.
                View radioButton = radioGroupEstadoLectura.findViewById(radioButtonID);
                int idx = radioGroupEstadoLectura.indexOfChild(radioButton);

                //variables del editText
                String titulo = editTextTitulo.getText().toString();
                String autor = editTextAutor.getText().toString();
                Integer paginas = (!editTextPaginas.getText().toString().matches("") ? Integer.parseInt(editTextPaginas.getText().toString()) : 0);
                // After the insert and finish, a new ad is requested, so isLoaded no longer refers
                // to the ad that was just shown.
                String descripcion = (editTextDescripcion.getText() != null ? editTextDescripcion.getText().toString() : "");

                //Insertar en la Base de Datos
                dbHelper.addLibro(titulo, autor, descripcion, paginas, new SimpleDateFormat("dd-MM-yyyy").format(new Date()), new SimpleDateFormat("dd-MM-yyyy").format(new Date()), idx+1);
                //Cerrar el activity para volver al Listado de Libros
                finish();

                //Capturar el evento de anuncio y pedir un nuevo anuncio
                mInterstitialAd.loadAd(new AdRequest.Builder().build());


            }
        });
    }
}
