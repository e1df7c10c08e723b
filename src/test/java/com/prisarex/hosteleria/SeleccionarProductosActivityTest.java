/*
 * Robolectric tests for the catalogue. With nothing saved, it lists 95 default products. Choosing
 * sizes in the quantity dialog colours a row light blue, and the saved quantities outlast a pause,
 * a resume and a new instance.
 */
package com.prisarex.hosteleria;

import static com.prisarex.hosteleria.Pantallas.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisarex.hosteleria.Activities.SeleccionarProductosActivity;
import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Managers.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeleccionarProductosActivityTest {
    @Test
    public void arrancaConElCatalogoPorDefecto() {
        SeleccionarProductosActivity activity = Robolectric.buildActivity(SeleccionarProductosActivity.class).setup().get();

        RecyclerView lista = activity.findViewById(R.id.lista_productos);
        assertEquals(95, lista.getAdapter().getItemCount());
        assertEquals("Cloro para agua Potable en Pastillas de 20 gr", texto(fila(activity, 0), R.id.titulo));
        assertEquals("50 kg", texto(fila(activity, 0), R.id.cantidad));
        // Row 4 has three sizes, shown joined by ", ".
        assertEquals("10 ltr, 25 ltr, 100 ltr", texto(fila(activity, 4), R.id.cantidad));
    }

    @Test
    public void lasCantidadesElegidasSeGuardanYSobrevivenAlReinicio() throws InterruptedException {
        // The controller is kept so this same instance can be paused and resumed later.
        ActivityController<SeleccionarProductosActivity> pantalla = Robolectric.buildActivity(SeleccionarProductosActivity.class).setup();
        SeleccionarProductosActivity activity = pantalla.get();
        int blanco = ContextCompat.getColor(activity, R.color.colorBlanco);
        int azulClaro = ContextCompat.getColor(activity, R.color.colorAzulClaro);

        // Cancelar no cambia nada
        fila(activity, 4).performClick();
        AlertDialog dialogo = dialogoNuevo(null);
        pulsar(dialogo, R.id.botonSumar1, 1);
        aceptar(dialogo, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(blanco, color(fila(activity, 4)));
        // After Cancel nothing has been saved, so the stored list is still empty.
        assertEquals(0, PreferencesManager.getListaProductos(activity).size());

        // "-" nunca baja de 0; Aceptar guarda las cantidades de cada tamaño
        fila(activity, 4).performClick();
        dialogo = dialogoNuevo(dialogo);
        // With only three sizes, the fourth size's plus button is hidden.
        assertEquals(View.GONE, dialogo.findViewById(R.id.botonSumar4).getVisibility());
        pulsar(dialogo, R.id.botonSumar1, 2);
        pulsar(dialogo, R.id.botonRestar2, 1);
        pulsar(dialogo, R.id.botonSumar3, 1);
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertEquals(azulClaro, color(fila(activity, 4)));
        // Row 5, which got nothing, stays white.
        assertEquals(blanco, color(fila(activity, 5)));

        // Con el diálogo abierto se apaga y enciende la pantalla: onResume recarga la lista
        fila(activity, 5).performClick();
        dialogo = dialogoNuevo(dialogo);
        // Row 5 stays white after the resume because no quantity has been accepted yet; the dialog
        // still works afterwards.
        pantalla.pause().resume();
        assertEquals(blanco, color(fila(activity, 5)));
        pulsar(dialogo, R.id.botonSumar1, 1);
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertEquals(azulClaro, color(fila(activity, 5)));

        activity.finish();
        SeleccionarProductosActivity otra = Robolectric.buildActivity(SeleccionarProductosActivity.class).setup().get();
        List<Producto> guardados = PreferencesManager.getListaProductos(otra);
        // The saved list holds the whole catalogue, not only the chosen products.
        assertEquals(95, guardados.size());
        // Two pluses on size 1 give 2, the minus on size 2 leaves 0 and one plus on size 3 gives
        // 1.
        assertEquals(Arrays.asList(2, 0, 1), guardados.get(4).getCantidades());
        // The new instance colours row 4 from the saved quantities alone.
        assertEquals(azulClaro, color(fila(otra, 4)));
    }
}
