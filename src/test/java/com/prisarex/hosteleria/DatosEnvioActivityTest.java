/*
 * Robolectric tests for the shipping form. They cover the per-field validation messages, an order
 * sent with nothing listening on the port, and two server failures. They also cover a full order
 * received by ServidorPedidos, which writes the supplier's mail and then the customer's as
 * numbered files in a temporary folder. pedir fills a valid form and submits it. Because the
 * request runs off the main thread, each test waits for the resulting dialog with dialogoNuevo and
 * reads its title to tell which outcome was shown.
 */
package com.prisarex.hosteleria;

import static com.prisarex.hosteleria.Pantallas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.prisarex.hosteleria.Activities.DatosEnvioActivity;
import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.stubs.ServidorPedidos;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatosEnvioActivityTest {
    private static final int PUERTO = 8080; // el de url_servidor
    /**
     * Order matters: rellenar assigns its values to these fields by position.
     */
    private static final int[] CAMPOS = {R.id.nombre, R.id.apellidos, R.id.direccion, R.id.localidad,
            R.id.codigo_postal, R.id.email, R.id.telefono};

    /**
     * Gives each test a fresh folder, deleted afterwards, for the server's mail files.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private DatosEnvioActivity abrir() {
        return Robolectric.buildActivity(DatosEnvioActivity.class).setup().get();
    }

    /**
     * Expects at least as many values as CAMPOS has entries; fewer would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void rellenar(DatosEnvioActivity activity, String... valores) {
        for (int i = 0; i < CAMPOS.length; i++) {
            ((TextInputLayout) activity.findViewById(CAMPOS[i])).getEditText().setText(valores[i]);
        }
    }

    private static String error(DatosEnvioActivity activity, int campo) {
        CharSequence error = ((TextInputLayout) activity.findViewById(campo)).getError();
        // Returns null when the field shows no error, which lets the assertions check that an
        // error was cleared.
        return error == null ? null : error.toString();
    }

    /** Rellena un formulario válido con la provincia Jaén y pulsa realizar_pedido. */
    private DatosEnvioActivity pedir() {
        DatosEnvioActivity activity = abrir();
        // The angle brackets in the surname let the mail test check that the text arrives
        // HTML-escaped.
        rellenar(activity, "Ana", "García <Sol>", "Calle Mayor 1", "Úbeda", "23400", "ana@bar.es", "600111222");
        ((Spinner) activity.findViewById(R.id.spinnerProvincia)).setSelection(25);
        activity.findViewById(R.id.realizar_pedido).performClick();
        return activity;
    }

    @Test
    public void cadaCampoMalRellenadoMuestraSuError() {
        DatosEnvioActivity activity = abrir();
        // Submitting the untouched form marks every field at once, not just the first invalid one.
        activity.findViewById(R.id.realizar_pedido).performClick();
        String vacio = activity.getString(R.string.error_campo_vacio);
        for (int campo : new int[]{R.id.nombre, R.id.apellidos, R.id.direccion, R.id.localidad}) {
            assertEquals(vacio, error(activity, campo));
        }
        // La comprobación de formato va después y sustituye al mensaje de campo vacío
        assertEquals(activity.getString(R.string.error_codigo_postal), error(activity, R.id.codigo_postal));
        assertEquals(activity.getString(R.string.error_email), error(activity, R.id.email));
        assertEquals(activity.getString(R.string.error_telefono), error(activity, R.id.telefono));

        // Each of the last three values is wrong by one detail: a four-digit postal code, an email
        // without a dot in its domain and an eight-digit phone.
        rellenar(activity, "Ana", "García", "Calle Mayor 1", "Úbeda", "2340", "ana@bar", "60011122");
        activity.findViewById(R.id.realizar_pedido).performClick();
        // A field that is now filled loses its earlier error.
        assertNull(error(activity, R.id.nombre));
        assertEquals(activity.getString(R.string.error_codigo_postal), error(activity, R.id.codigo_postal));
        assertEquals(activity.getString(R.string.error_email), error(activity, R.id.email));
        assertEquals(activity.getString(R.string.error_telefono), error(activity, R.id.telefono));
        // The progress bar stays hidden when validation fails.
        assertEquals(View.GONE, activity.findViewById(R.id.barra_progreso).getVisibility());
    }

    @Test
    public void sinServidorAvisaDeLaConexionYLosDatosQuedanGuardados() throws InterruptedException {
        // Nothing listens on the port, so the connection fails and the connection-error dialog is
        // shown.
        DatosEnvioActivity activity = pedir();
        AlertDialog dialogo = dialogoNuevo(null);
        assertEquals(activity.getString(R.string.titulo_error_conexion), shadowOf(dialogo).getTitle().toString());
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        // The screen stays open with the order button back, so the user can try again.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realizar_pedido).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.barra_progreso).getVisibility());

        // A fresh instance shows the values typed before the failed attempt, including the
        // province.
        DatosEnvioActivity otra = abrir();
        assertEquals("García <Sol>", ((TextInputLayout) otra.findViewById(R.id.apellidos)).getEditText().getText().toString());
        assertEquals("600111222", ((TextInputLayout) otra.findViewById(R.id.telefono)).getEditText().getText().toString());
        assertEquals("Jaén", ((Spinner) otra.findViewById(R.id.spinnerProvincia)).getSelectedItem());
    }

    @Test
    public void elPedidoLlegaAlServidorConCadaTamanioElegido() throws Exception {
        Producto sanitario = new Producto("Limpiador Sanitario Amoniacal", R.drawable.limpiadorsanitarioamoniacal,
                Arrays.asList("1 ltr", "5 ltr", "10 ltr", "25 ltr", "100 ltr"));
        // Only the 25 ltr and 100 ltr sizes are chosen, with 4 and 3 units; the wax gets no
        // quantities and must not appear in the mail.
        sanitario.setCantidades(Arrays.asList(0, 0, 0, 4, 3));
        Producto amoniaco = new Producto("Amoniaco", R.drawable.amoniaco, Collections.singletonList("1 ltr"));
        amoniaco.setCantidades(Collections.singletonList(2));
        Producto cera = new Producto("Cera para Suelos", R.drawable.cerasuelos, Arrays.asList("10 ltr", "25 ltr", "100 ltr"));
        File buzon = carpeta.newFolder();
        // Started before pedir so the request finds it listening.
        ServidorPedidos servidor = new ServidorPedidos(PUERTO, buzon.toPath());
        try {
            PreferencesManager.putListaProductos(RuntimeEnvironment.getApplication(), Arrays.asList(sanitario, cera, amoniaco));
            DatosEnvioActivity activity = pedir();
            AlertDialog dialogo = dialogoNuevo(null);
            assertEquals(activity.getString(R.string.titulo_pedido_exito), shadowOf(dialogo).getTitle().toString());
            aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        } finally {
            servidor.parar();
        }
        // The server writes the supplier's copy first, so that copy is 0001.eml.
        String proveedor = Files.readString(new File(buzon, "0001.eml").toPath());
        // Products appear in saved order, sanitario before amoniaco. Each lists only its nonzero
        // sizes, joined by ", " and ended with <br />.
        assertTrue(proveedor, proveedor.contains("Limpiador Sanitario Amoniacal: 25 ltr x 4, 100 ltr x 3<br />"
                + "Amoniaco: 1 ltr x 2<br />"));
        assertFalse(proveedor.contains("Cera"));
        // The escapes keep the expected text independent of the source file's encoding; the
        // surname must arrive as &lt;Sol&gt;.
        assertTrue(proveedor, proveedor.contains("Ana Garc\u00eda &lt;Sol&gt;<br />Calle Mayor 1<br />23400 \u00dabeda (Ja\u00e9n)"));
        assertTrue(proveedor.contains("Email: ana@bar.es<br />Tel\u00e9fono: 600111222"));
        String cliente = Files.readString(new File(buzon, "0002.eml").toPath());
        assertTrue(cliente.startsWith("To: ana@bar.es\n"));
        // The headers differ in To and Subject, so only the body after the first blank line is
        // compared.
        assertTrue(cliente.endsWith(proveedor.substring(proveedor.indexOf("\n\n"))));
    }

    @Test
    public void unFalloDelServidorAvisaYCierraLaPantalla() throws Exception {
        // Un buzón que no se puede escribir (es un fichero): el correo al proveedor falla
        ServidorPedidos servidor = new ServidorPedidos(PUERTO, carpeta.newFile().toPath());
        // Declared outside the try so they can still be checked after the server is stopped.
        DatosEnvioActivity activity;
        AlertDialog dialogo;
        try {
            activity = pedir();
            // Waiting inside the try keeps the server running until its answer has produced a
            // dialog.
            dialogo = dialogoNuevo(null);
        } finally {
            servidor.parar();
        }
        assertEquals(activity.getString(R.string.titulo_error_enviar_pedido), shadowOf(dialogo).getTitle().toString());
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        // Unlike a connection failure, a failed send closes the screen.
        assertTrue(activity.isFinishing());

        // Un servidor que responde con un error HTTP (404: no conoce la petición)
        HttpServer otro = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PUERTO), 0);
        otro.start();
        try {
            activity = pedir();
            // The previous, dismissed dialog is passed so it can't be mistaken for the new one.
            dialogo = dialogoNuevo(dialogo);
        } finally {
            otro.stop(0);
        }
        assertEquals(activity.getString(R.string.titulo_error_enviar_pedido), shadowOf(dialogo).getTitle().toString());
        aceptar(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
