/*
 * Drives the book screens under Robolectric and checks their effects directly in the libros table.
 * Each test builds an activity from an intent whose extras match what MainActivity sends. It then
 * types into fields through the helpers and clicks buttons or menu items. Finally it compares
 * libros() with the expected rows or inspects the next started intent. Dialogs need the main
 * looper idled before they show or act. Rows created today carry hoy in both date columns.
 */
package com.lantanor.listadelibrosleidos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.lantanor.listadelibrosleidos.DatabaseHelper;
import com.lantanor.listadelibrosleidos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LibrosTest {
    /**
     * Opens the same database the activities use, through the application context; the tests
     * expect the table to start empty.
     */
    private final DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    /**
     * Today's date in the dd-MM-yyyy form that the expected rows use for the creation and update
     * dates.
     */
    private final String hoy = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    /** Every stored book as "titulo|autor|descripcion|paginas|fecha_creacion|fecha_actualizacion|estado", in id order. */
    private String libros() {
        // In SQLite, || with a NULL operand yields NULL, and getString then returns null, which
        // append writes as the word null. Expected rows such as Rayuela|Cortázar||0 therefore also
        // check that an empty description is stored as an empty string.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT titulo||'|'||autor||'|'||descripcion||'|'||paginas||'|'||fecha_creacion||'|'||fecha_actualizacion||'|'||estado_lectura_id FROM libros ORDER BY id", null);
        StringBuilder filas = new StringBuilder();
        while (cursor.moveToNext()) {
            filas.append(cursor.getString(0)).append('\n');
        }
        cursor.close();
        return filas.toString();
    }

    /**
     * Builds the extras MainActivity passes to VerLibroActivity, with a fixed title, author and
     * description; only id, state and page count vary.
     */
    private static Intent extras(int id, int estado, int paginas) {
        return new Intent().putExtra("id", id).putExtra("estado", estado).putExtra("titulo", "Rayuela")
                .putExtra("autor", "Cortázar").putExtra("paginas", paginas).putExtra("descripcion", "Novela");
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /**
     * A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, so its items can be run
     * with performIdentifierAction; any existing view serves as the anchor.
     */
    private static Menu menu(VerLibroActivity activity) {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.text_view_titulo)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static AlertDialog dialogoEliminar(VerLibroActivity activity) {
        // Runs the delete item, then idles the main looper so the dialog it opens is showing
        // before getLatestDialog returns it.
        menu(activity).performIdentifierAction(R.id.action_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void crearLibroGuardaConElEstadoElegido() {
        // Extra estado 2 preselects the leyendo radio button and is stored as estado_lectura_id 2.
        CrearLibroActivity activity = Robolectric.buildActivity(CrearLibroActivity.class, new Intent().putExtra("estado", 2)).setup().get();
        assertEquals(R.id.leyendo, ((RadioGroup) activity.findViewById(R.id.radioGroupEstados)).getCheckedRadioButtonId());
        escribir(activity, R.id.edit_text_titulo, "Rayuela");
        escribir(activity, R.id.edit_text_autor, "Cortázar");
        escribir(activity, R.id.edit_text_paginas, "600");
        escribir(activity, R.id.edit_text_descripcion, "Novela");
        activity.findViewById(R.id.button_guardar).performClick();
        assertEquals("Rayuela|Cortázar|Novela|600|" + hoy + "|" + hoy + "|2\n", libros());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crearLibroPideTituloYAutor() {
        CrearLibroActivity activity = Robolectric.buildActivity(CrearLibroActivity.class).setup().get();
        View guardar = activity.findViewById(R.id.button_guardar);
        // With an empty title the click sets the error on til_titulo and saves nothing.
        guardar.performClick();
        assertEquals("Debe ingresar el título.", error(activity, R.id.til_titulo).toString());
        escribir(activity, R.id.edit_text_titulo, "Rayuela");
        // Setting the title text clears its error without another click.
        assertNull(error(activity, R.id.til_titulo));
        guardar.performClick();
        assertEquals("Debe ingresar el autor.", error(activity, R.id.til_autor).toString());
        // Neither click wrote a row, and the screen stays open.
        assertEquals("", libros());
        assertFalse(activity.isFinishing());

        // Sin extra "estado" queda Leído; sin páginas se guarda 0.
        escribir(activity, R.id.edit_text_autor, "Cortázar");
        guardar.performClick();
        assertEquals("Rayuela|Cortázar||0|" + hoy + "|" + hoy + "|1\n", libros());
    }

    @Test
    public void crearLibroConAnuncioGuardaAlCerrarlo() {
        CrearLibroActivity activity = Robolectric.buildActivity(CrearLibroActivity.class, new Intent().putExtra("estado", 3)).setup().get();
        // Sets the loaded flag inside the activity's mInterstitialAd, so its isLoaded() reports
        // true. The assertions then check that the book is still saved, with state 3, and that the
        // activity finishes.
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "mInterstitialAd"), "loaded", true);
        escribir(activity, R.id.edit_text_titulo, "Rayuela");
        escribir(activity, R.id.edit_text_autor, "Cortázar");
        activity.findViewById(R.id.button_guardar).performClick();
        assertEquals("Rayuela|Cortázar||0|" + hoy + "|" + hoy + "|3\n", libros());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verLibroMuestraLosExtras() {
        VerLibroActivity activity = Robolectric.buildActivity(VerLibroActivity.class, extras(1, 1, 600)).setup().get();
        assertEquals("Rayuela", texto(activity, R.id.text_view_titulo));
        assertEquals("Cortázar", texto(activity, R.id.text_view_autor));
        // A page count is shown with the suffix " páginas", so 600 becomes "600 páginas".
        assertEquals("600 páginas", texto(activity, R.id.text_view_paginas));
        assertEquals("Novela", texto(activity, R.id.text_view_descripcion));
        // Up navigation reports it was handled and finishes the screen.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(VerLibroActivity.class, extras(1, 1, 0)).setup().get();
        // With 0 pages the page line is left empty rather than showing "0 páginas".
        assertEquals("", texto(activity, R.id.text_view_paginas));
    }

    @Test
    public void eliminarLibroPideConfirmacion() {
        dbHelper.addLibro("Rayuela", "Cortázar", "Novela", 600, "01-01-2020", "01-01-2020", 1);
        dbHelper.addLibro("Ficciones", "Borges", "", 0, "01-01-2020", "01-01-2020", 1);
        // Both rows are in state 1; get(0) must be Rayuela, the first inserted, because deleting
        // it must leave only Ficciones.
        int id = dbHelper.getAllLibros(1).get(0).getId();
        VerLibroActivity activity = Robolectric.buildActivity(VerLibroActivity.class, extras(id, 1, 600)).setup().get();

        AlertDialog dialogo = dialogoEliminar(activity);
        assertEquals("¿Seguro que desea eliminar este libro?", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps both rows and leaves the screen open.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dbHelper.getAllLibros(1).size());
        assertFalse(activity.isFinishing());

        // Opens the dialog again and confirms; only the row with the passed id is deleted, and the
        // screen closes.
        dialogoEliminar(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ficciones|Borges||0|01-01-2020|01-01-2020|1\n", libros());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verLibroAbreEditarConLosMismosExtras() {
        VerLibroActivity activity = Robolectric.buildActivity(VerLibroActivity.class, extras(7, 2, 600)).setup().get();
        // Edit starts EditarLibroActivity with exactly the extras it received and finishes itself;
        // comparing the Bundles' string forms checks every key and value in one assertion.
        menu(activity).performIdentifierAction(R.id.action_edit, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditarLibroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(extras(7, 2, 600).getExtras().toString(), intent.getExtras().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editarLibroGuardaLosCambios() {
        // The old dates 01-01-2020 make it visible below that saving keeps the creation date and
        // updates only the update date.
        dbHelper.addLibro("Rayuela", "Cortázar", "Novela", 600, "01-01-2020", "01-01-2020", 2);
        int id = dbHelper.getAllLibros(2).get(0).getId();
        EditarLibroActivity activity = Robolectric.buildActivity(EditarLibroActivity.class, extras(id, 2, 600)).setup().get();
        assertEquals("Rayuela", texto(activity, R.id.edit_text_titulo_editar));
        assertEquals("Cortázar", texto(activity, R.id.edit_text_autor_editar));
        assertEquals("600", texto(activity, R.id.edit_text_paginas_editar));
        assertEquals("Novela", texto(activity, R.id.edit_text_descripcion_editar));
        RadioGroup estados = activity.findViewById(R.id.radioGroupEstadosEditar);
        // Extra estado 2 checks leyendo_editar.
        assertEquals(R.id.leyendo_editar, estados.getCheckedRadioButtonId());

        View guardar = activity.findViewById(R.id.button_editar);
        escribir(activity, R.id.edit_text_titulo_editar, "");
        guardar.performClick();
        assertEquals("Debe ingresar el título.", error(activity, R.id.til_titulo_editar).toString());
        escribir(activity, R.id.edit_text_titulo_editar, "Rayuela (2a ed.)");
        escribir(activity, R.id.edit_text_autor_editar, "");
        guardar.performClick();
        assertEquals("Debe ingresar el autor.", error(activity, R.id.til_autor_editar).toString());
        // The two failed saves left the stored row unchanged.
        assertEquals("Rayuela|Cortázar|Novela|600|01-01-2020|01-01-2020|2\n", libros());
        assertFalse(activity.isFinishing());

        escribir(activity, R.id.edit_text_autor_editar, "Julio Cortázar");
        estados.check(R.id.porleer_editar);
        guardar.performClick();
        // Trace: the creation date stays 01-01-2020, the update date becomes hoy, and por leer is
        // stored as 3.
        assertEquals("Rayuela (2a ed.)|Julio Cortázar|Novela|600|01-01-2020|" + hoy + "|3\n", libros());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listadoMuestraLosLibrosPorEstado() {
        dbHelper.addLibro("Rayuela", "Cortázar", "Novela", 600, hoy, hoy, 1);
        dbHelper.addLibro("Ficciones", "Borges", "Cuentos", 200, hoy, hoy, 2);
        int idFicciones = dbHelper.getAllLibros(2).get(0).getId();
        // setup() runs onCreate through onResume, so the adapters already hold the two inserted
        // rows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ListView leido = activity.findViewById(R.id.list_view_leido);
        ListView leyendo = activity.findViewById(R.id.list_view_leyendo);
        ListView porLeer = activity.findViewById(R.id.list_view_porleer);
        assertEquals(1, leido.getAdapter().getCount());
        assertEquals(1, leyendo.getAdapter().getCount());
        assertEquals(0, porLeer.getAdapter().getCount());
        // With a null convertView, getView inflates a new row: text1 holds the title and text2 the
        // author.
        View fila = leyendo.getAdapter().getView(0, null, leyendo);
        assertEquals("Ficciones", ((TextView) fila.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Borges", ((TextView) fila.findViewById(android.R.id.text2)).getText().toString());

        activity.findViewById(R.id.button_agregar_leyendo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrearLibroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("estado", 0));

        // Clicking row 0 of the leyendo list sends that book's fields, including its real id.
        leyendo.performItemClick(fila, 0, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerLibroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new Intent().putExtra("id", idFicciones).putExtra("estado", 2).putExtra("titulo", "Ficciones")
                .putExtra("autor", "Borges").putExtra("paginas", 200).putExtra("descripcion", "Cuentos").getExtras().toString(),
                intent.getExtras().toString());

        dbHelper.addLibro("Dune", "Herbert", "", 0, hoy, hoy, 3);
        // A row added while the screen is open appears only after pause and resume replace the
        // adapters; porLeer is the same ListView, now holding the new adapter.
        controller.pause().resume();
        assertEquals(1, porLeer.getAdapter().getCount());
    }
}
