/*
 * Robolectric tests for the cart screen. The setup saves three products in preferences, opens the
 * catalogue, clicks its cart icon and builds the cart from the started intent, so each test begins
 * as a user would. One test edits rows through the quantity dialog and checks that a row whose
 * sizes all drop to zero disappears while its saved entry stays. It then continues to the shipping
 * form. The other test empties the cart through a confirmation dialog.
 */
package com.prisarex.hosteleria;

import static com.prisarex.hosteleria.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisarex.hosteleria.Activities.CarritoActivity;
import com.prisarex.hosteleria.Activities.DatosEnvioActivity;
import com.prisarex.hosteleria.Activities.SeleccionarProductosActivity;
import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Managers.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarritoActivityTest {
    private CarritoActivity carrito;

    /** Guarda tres productos, dos de ellos elegidos, y abre el carrito desde el icono del catálogo. */
    @Before
    public void abrirCarrito() {
        Producto lejia = new Producto("Lejía Industrial", R.drawable.lejiaindustrial, Arrays.asList("4 ltr", "5 ltr"));
        // The bleach gets 1 and 2 units of its two sizes, the ammonia gets no quantities and the
        // wax gets only 3 of its middle size, so only the bleach and the wax should be listed.
        lejia.setCantidades(Arrays.asList(1, 2));
        Producto amoniaco = new Producto("Amoniaco", R.drawable.amoniaco, Collections.singletonList("1 ltr"));
        Producto cera = new Producto("Cera para Suelos", R.drawable.cerasuelos, Arrays.asList("10 ltr", "25 ltr", "100 ltr"));
        cera.setCantidades(Arrays.asList(0, 3, 0));
        PreferencesManager.putListaProductos(RuntimeEnvironment.getApplication(), Arrays.asList(lejia, amoniaco, cera));

        SeleccionarProductosActivity catalogo = Robolectric.buildActivity(SeleccionarProductosActivity.class).setup().get();
        catalogo.findViewById(R.id.carrito).performClick();
        Intent abierto = shadowOf(catalogo).getNextStartedActivity();
        // Checks that the cart icon really opens CarritoActivity before that intent is reused to
        // build it.
        assertEquals(CarritoActivity.class.getName(), abierto.getComponent().getClassName());
        carrito = Robolectric.buildActivity(CarritoActivity.class, abierto).setup().get();
    }

    @Test
    public void listaLoElegidoSeEditaYContinua() throws InterruptedException {
        RecyclerView lista = carrito.findViewById(R.id.lista_productos);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Each chosen size shows as its label, " x " and its count, one size per line.
        assertEquals("4 ltr x 1\n5 ltr x 2", texto(fila(carrito, 0), R.id.cantidad));
        assertEquals("Cera para Suelos", texto(fila(carrito, 1), R.id.titulo));

        fila(carrito, 0).performClick();
        AlertDialog dialogo = dialogoNuevo(null);
        pulsar(dialogo, R.id.botonRestar1, 1);
        pulsar(dialogo, R.id.botonSumar2, 1);
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        // Minus on size 1 takes 1 to 0 and plus on size 2 takes 2 to 3; the size left at zero is
        // omitted from the text.
        assertEquals("5 ltr x 3", texto(fila(carrito, 0), R.id.cantidad));

        // Una edición que lo deja todo a cero quita la fila, también de la lista guardada
        fila(carrito, 1).performClick();
        dialogo = dialogoNuevo(dialogo);
        // Three presses take the wax's middle size from 3 to 0.
        pulsar(dialogo, R.id.botonRestar2, 3);
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lista.getAdapter().getItemCount());
        List<Producto> guardados = PreferencesManager.getListaProductos(carrito);
        // The saved list keeps all three products in their order, so index 0 is the bleach with
        // [0, 3] and index 2 is the wax, now empty.
        assertEquals(Arrays.asList(0, 3), guardados.get(0).getCantidades());
        assertTrue(guardados.get(2).esVacio());

        carrito.findViewById(R.id.botonContinuar).performClick();
        assertEquals(DatosEnvioActivity.class.getName(),
                shadowOf(carrito).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vaciarTrasConfirmarDesactivaLosBotones() throws InterruptedException {
        Button continuar = carrito.findViewById(R.id.botonContinuar);
        assertEquals(ContextCompat.getColor(carrito, R.color.colorAzulOscuro), color(continuar));

        carrito.findViewById(R.id.papelera).performClick();
        AlertDialog dialogo = dialogoNuevo(null);
        // The negative button cancels, so both rows remain.
        aceptar(dialogo, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, ((RecyclerView) carrito.findViewById(R.id.lista_productos)).getAdapter().getItemCount());

        carrito.findViewById(R.id.papelera).performClick();
        // Passing the cancelled dialog makes the helper wait for the new confirmation instead of
        // returning the old one.
        aceptar(dialogoNuevo(dialogo), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, ((RecyclerView) carrito.findViewById(R.id.lista_productos)).getAdapter().getItemCount());
        // Unlike a row edit, confirming the empty clears the saved list itself.
        assertEquals(0, PreferencesManager.getListaProductos(carrito).size());
        assertFalse(continuar.isEnabled());
        assertFalse(carrito.findViewById(R.id.papelera).isEnabled());
        assertEquals(ContextCompat.getColor(carrito, R.color.colorBotonDesactivado), color(continuar));
        assertEquals(ContextCompat.getColor(carrito, R.color.colorBotonDesactivado),
                ((ImageView) carrito.findViewById(R.id.papelera)).getImageTintList().getDefaultColor());
    }
}
