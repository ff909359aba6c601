/*
 * Shows the saved books in three lists, one for each reading state 1, 2 and 3, and opens the
 * screens that add or show a book. onCreate gives each list and its add button the same state
 * number, i+1 for index i, so the order of the view-id arrays decides which state each list holds.
 * onResume then gives every list a new adapter filled from DatabaseHelper.getAllLibros, so coming
 * back from the create, view or edit screens shows the current rows. Android runs onCreate before
 * onResume, so the lists exist before they are filled.
 */
package com.lantanor.listadelibrosleidos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantanor.listadelibrosleidos.DatabaseHelper;
import com.lantanor.listadelibrosleidos.R;
import com.lantanor.listadelibrosleidos.models.LibroModel;

/**
 * Listado de Libros: one list for each reading state (1 leído, 2 leyendo, 3 por leer), each with
 * its button to add a book in that state.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and reused by every reload in onResume.
     */
    private DatabaseHelper dbHelper;
    /**
     * Index i holds the list for state i+1: 0 is leído, 1 is leyendo, 2 is por leer.
     */
    private ListView[] listViewsEstados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbHelper = new DatabaseHelper(this);
        listViewsEstados = new ListView[]{findViewById(R.id.list_view_leido), findViewById(R.id.list_view_leyendo), findViewById(R.id.list_view_porleer)};
        int[] buttonsAgregar = {R.id.button_agregar_leido, R.id.button_agregar_leyendo, R.id.button_agregar_porleer};

        for (int i = 0; i < listViewsEstados.length; i++) {
            // Copied into a final local because the anonymous listeners capture it; index 0 gives
            // state 1.
            final int estado = i + 1;
            findViewById(buttonsAgregar[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, CrearLibroActivity.class);
                    // CrearLibroActivity preselects this state, so the leyendo button sends 2.
                    intent.putExtra("estado", estado);
                    startActivity(intent);
                }
            });
            listViewsEstados[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is the LibroModel given to the adapter set in onResume, so the cast
                    // holds.
                    LibroModel libro = (LibroModel) parent.getItemAtPosition(position);
                    // Every shown field travels as an extra, so VerLibroActivity can fill its
                    // views from the intent alone.
                    Intent intent = new Intent(MainActivity.this, VerLibroActivity.class);
                    intent.putExtra("id", libro.getId());
                    intent.putExtra("estado", libro.getEstado_lectura_id());
                    intent.putExtra("titulo", libro.getTitulo());
                    intent.putExtra("autor", libro.getAutor());
                    intent.putExtra("paginas", libro.getPaginas());
                    intent.putExtra("descripcion", libro.getDescripcion());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Leer otra vez los libros, que pudieron agregarse, editarse o eliminarse
        for (int i = 0; i < listViewsEstados.length; i++) {
            // Uses simple_list_item_2 with text1 as the field id; getView below writes the title
            // over the text1 that ArrayAdapter filled, and the author into text2.
            listViewsEstados[i].setAdapter(new ArrayAdapter<LibroModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, dbHelper.getAllLibros(i + 1)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // ArrayAdapter reuses convertView when one is given and otherwise inflates a
                    // new row.
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitulo());
                    ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAutor());
                    return view;
                }
            });
        }
    }
}
