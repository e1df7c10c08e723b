/*
 * Collects the shipping details for the cart, validates them and sends the order to the server.
 * onCreate fills the province spinner from a string array and refills the form from preferences.
 * The button runs EnviarDatos, which checks every field, saves the values to preferences, builds
 * an HTML order text from the saved product list and the form, and posts it as JSON. The response
 * callbacks swap the progress bar back for the button and show a dialog, and most of those dialogs
 * close the screen when accepted. The saved product list is only read here, never changed.
 */
package com.prisarex.hosteleria.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.DatosServidor.Peticiones.P_RealizarPedido;
import com.prisarex.hosteleria.DatosServidor.Respuestas.R_RealizarPedido;
import com.prisarex.hosteleria.Managers.ConexionManager;
import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.Managers.ViewManager;
import com.prisarex.hosteleria.R;

import java.util.List;
import java.util.regex.Pattern;

public class DatosEnvioActivity extends AppCompatActivity
{
    private final String TAG = getClass().getSimpleName();

    /**
     * The form fields are TextInputLayout so each one can show its own error text under its input.
     */
    private TextInputLayout nombre;
    private TextInputLayout apellidos;
    private TextInputLayout direccion;
    private TextInputLayout localidad;
    private Spinner provincia;
    private TextInputLayout codigoPostal;
    private TextInputLayout email;
    private TextInputLayout telefono;

    private Button realizarPedido;
    private ProgressBar barra_progreso;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datos_envio_layout);

        nombre = findViewById(R.id.nombre);
        apellidos = findViewById(R.id.apellidos);
        direccion = findViewById(R.id.direccion);
        localidad = findViewById(R.id.localidad);
        provincia = findViewById(R.id.spinnerProvincia);
        codigoPostal = findViewById(R.id.codigo_postal);
        email = findViewById(R.id.email);
        telefono = findViewById(R.id.telefono);

        realizarPedido = findViewById(R.id.realizar_pedido);
        barra_progreso = findViewById(R.id.barra_progreso);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.provincias, R.layout.spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provincia.setAdapter(adapter);
        // Position 0 is the default; CargarDatosPreferencias may move the selection to a saved
        // province.
        provincia.setSelection(0);

        realizarPedido.setOnClickListener((v) ->
        {
            EnviarDatos();
        });

        // Runs after the adapter is set, because restoring the province searches the adapter's
        // items.
        CargarDatosPreferencias();
    }

    /**
     * Every check runs without stopping at the first failure, so the user sees all wrong fields at
     * once; the order is sent only when none failed.
     */
    private void EnviarDatos()
    {
        boolean error = false;

        // Clearing earlier errors first means a field fixed since the last attempt no longer shows
        // its old message; setError below turns the error on again where needed.
        nombre.setErrorEnabled(false);
        apellidos.setErrorEnabled(false);
        direccion.setErrorEnabled(false);
        localidad.setErrorEnabled(false);
        codigoPostal.setErrorEnabled(false);
        email.setErrorEnabled(false);
        telefono.setErrorEnabled(false);

        if (nombre.getEditText().getText().toString().isEmpty())
        {
            nombre.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (apellidos.getEditText().getText().toString().isEmpty())
        {
            apellidos.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (direccion.getEditText().getText().toString().isEmpty())
        {
            direccion.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (localidad.getEditText().getText().toString().isEmpty())
        {
            localidad.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (codigoPostal.getEditText().getText().toString().isEmpty())
        {
            codigoPostal.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (email.getEditText().getText().toString().isEmpty())
        {
            email.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        if (telefono.getEditText().getText().toString().isEmpty())
        {
            telefono.setError(getString(R.string.error_campo_vacio));
            error = true;
        }

        // This check runs after the empty check, and its message replaces the earlier one: an
        // empty postal code has length 0, not 5, so it ends up showing error_codigo_postal. Only
        // the length is checked here.
        if(codigoPostal.getEditText().getText().toString().length() != 5)
        {
            codigoPostal.setError(getString(R.string.error_codigo_postal));
            error = true;
        }

        // Likewise the phone must be exactly 9 characters long, and an empty phone ends up showing
        // error_telefono.
        if(telefono.getEditText().getText().toString().length() != 9)
        {
            telefono.setError(getString(R.string.error_telefono));
            error = true;
        }

        // An empty address also fails the pattern, so error_email replaces the empty-field
        // message.
        if(!emailValido(email.getEditText().getText().toString()))
        {
            email.setError(getString(R.string.error_email));
            error = true;
        }

        if (!error)
        {
            // The button is swapped for the progress bar before the request, and both server
            // callbacks swap them back.
            ViewManager.eliminarVista(realizarPedido);
            ViewManager.mostrarVista(barra_progreso);

            // Saving happens before sending, so the form is refilled next time even if the request
            // fails.
            GuardarDatosPreferencias();

            // The typed address is sent alongside the HTML text.
            RealizarPedidoServidor(CrearTextoEmail(), email.getEditText().getText().toString());
        }
    }

    private void GuardarDatosPreferencias()
    {
        // Keys must stay the same as those read in CargarDatosPreferencias.
        PreferencesManager.setString(this, PreferencesManager.NOMBRE, nombre.getEditText().getText().toString());
        PreferencesManager.setString(this, PreferencesManager.APELLIDOS, apellidos.getEditText().getText().toString());
        PreferencesManager.setString(this, PreferencesManager.DIRECCION, direccion.getEditText().getText().toString());
        PreferencesManager.setString(this, PreferencesManager.LOCALIDAD, localidad.getEditText().getText().toString());
        // The province is stored as the selected item's text, which is what
        // CargarDatosPreferencias compares against the spinner items.
        PreferencesManager.setString(this, PreferencesManager.PROVINCIA, (String)provincia.getSelectedItem());
        PreferencesManager.setString(this, PreferencesManager.CODIGO_POSTAL, codigoPostal.getEditText().getText().toString());
        PreferencesManager.setString(this, PreferencesManager.EMAIL, email.getEditText().getText().toString());
        PreferencesManager.setString(this, PreferencesManager.TELEFONO, telefono.getEditText().getText().toString());
    }

    private void CargarDatosPreferencias()
    {
        // Fields are filled only when the saved name is non-empty. The other keys are then
        // read as stored.
        if(!PreferencesManager.getString(this, PreferencesManager.NOMBRE).isEmpty())
        {
            nombre.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.NOMBRE));
            apellidos.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.APELLIDOS));
            direccion.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.DIRECCION));
            localidad.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.LOCALIDAD));
            codigoPostal.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.CODIGO_POSTAL));
            email.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.EMAIL));
            telefono.getEditText().setText(PreferencesManager.getString(this, PreferencesManager.TELEFONO));

            String provincia_guardada = PreferencesManager.getString(this, PreferencesManager.PROVINCIA);
            boolean encontrado = false;

            // The loop stops at the first spinner item equal to the saved text; if none matches,
            // for example when nothing was saved, the selection stays at position 0.
            for(int i = 0; i < provincia.getAdapter().getCount() && !encontrado; i++)
            {
                if(provincia.getItemAtPosition(i).equals(provincia_guardada))
                {
                    provincia.setSelection(i);
                    encontrado = true;
                }
            }
        }
    }

    public static boolean emailValido(String email)
    {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\."+
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$");

        // Checked before matching, because Pattern.matcher throws on a null input.
        if (email == null)
        {
            return false;
        }
        return pattern.matcher(email).matches();
    }

    /**
     * Builds the HTML body of the order: a header, one line per non-empty product from the saved
     * list, then a customer block taken from the form. Each product line lists only the sizes
     * whose quantity is non-zero, written as size x quantity and joined by commas.
     */
    public String CrearTextoEmail()
    {
        StringBuilder pedido = new StringBuilder();
        pedido.append("<strong><u>Pedido:</u></strong><br /><br />");

        List<Producto> productos = PreferencesManager.getListaProductos(this);

        for(Producto producto : productos)
        {
            if(!producto.esVacio())
            {
                pedido.append(producto.getTitulo());
                pedido.append(": ");

                // Each part ends with ", " so that one trim at the end of the line removes the
                // last separator.
                if(producto.getCantidades().get(0) != 0)
                {
                    pedido.append(producto.getTamanios().get(0));
                    pedido.append(" x ");
                    pedido.append(producto.getCantidades().get(0));
                    pedido.append(", ");
                }


                // Every size with a quantity is written, up to five as in Producto.getStringCantidades.
                if(producto.getCantidades().size() > 1 && producto.getCantidades().get(1) != 0)
                {
                    pedido.append(producto.getTamanios().get(1));
                    pedido.append(" x ");
                    pedido.append(producto.getCantidades().get(1));
                    pedido.append(", ");
                }

                if(producto.getCantidades().size() > 2 && producto.getCantidades().get(2) != 0)
                {
                    pedido.append(producto.getTamanios().get(2));
                    pedido.append(" x ");
                    pedido.append(producto.getCantidades().get(2));
                    pedido.append(", ");
                }

                if(producto.getCantidades().size() > 3 && producto.getCantidades().get(3) != 0)
                {
                    pedido.append(producto.getTamanios().get(3));
                    pedido.append(" x ");
                    pedido.append(producto.getCantidades().get(3));
                    pedido.append(", ");
                }

                if(producto.getCantidades().size() > 4 && producto.getCantidades().get(4) != 0)
                {
                    pedido.append(producto.getTamanios().get(4));
                    pedido.append(" x ");
                    pedido.append(producto.getCantidades().get(4));
                    pedido.append(", ");
                }

                // Drops the last two characters, the trailing ", ". Example: quantities [2, 0, 1]
                // for sizes [1L, 5L, 25L] give "Title: 1L x 2, 25L x 1", followed by <br />.
                pedido = new StringBuilder(pedido.substring(0, pedido.length() - 2));
                pedido.append("<br />");
            }
        }

        // Los datos del cliente se escapan porque el texto se envía como HTML
        pedido.append("<br /><strong><u>Cliente:</u></strong><br /><br />");
        pedido.append(TextUtils.htmlEncode(nombre.getEditText().getText().toString())).append(" ").append(TextUtils.htmlEncode(apellidos.getEditText().getText().toString())).append("<br />");
        pedido.append(TextUtils.htmlEncode(direccion.getEditText().getText().toString())).append("<br />");
        // The province text comes from the provincias string array through the spinner.
        pedido.append(TextUtils.htmlEncode(codigoPostal.getEditText().getText().toString())).append(" ").append(TextUtils.htmlEncode(localidad.getEditText().getText().toString())).append(" (").append(provincia.getSelectedItem()).append(")<br />");
        // The email and phone labels come from string resources, so they follow the app's
        // language.
        pedido.append(getString(R.string.email)).append(": ").append(TextUtils.htmlEncode(email.getEditText().getText().toString())).append("<br />");
        pedido.append(getString(R.string.telefono)).append(": ").append(TextUtils.htmlEncode(telefono.getEditText().getText().toString()));

        return pedido.toString();
    }

    /**
     * Posts the order as the JSON form of P_RealizarPedido under the request name realizar_pedido.
     * The answer arrives as text in onOK, or as an error type in onError.
     */
    private void RealizarPedidoServidor(String pedido, String email)
    {
        Gson gson = new Gson();
        ConexionManager.ejecutarPeticionServidor(this, "realizar_pedido",
                gson.toJson(new P_RealizarPedido(pedido, email)), new ConexionManager.ListenerRespuesta()
        {
            @Override
            public void onOK(String respuesta)
            {
                ViewManager.eliminarVista(barra_progreso);
                ViewManager.mostrarVista(realizarPedido);

                // The body is parsed with the same Gson instance into R_RealizarPedido. Its estado
                // decides success and is compared without regard to case.
                R_RealizarPedido r_realizarPedido = gson.fromJson(respuesta, R_RealizarPedido.class);

                if(r_realizarPedido.getEstado().equalsIgnoreCase("OK"))
                {
                    ViewManager.mostrarMensajeDialogoyDevolverLlamada(DatosEnvioActivity.this,
                            getString(R.string.titulo_pedido_exito), getString(R.string.texto_pedido_exito),
                        getString(R.string.aceptar),
                        () -> finish());
                }
                else
                {
                    // A failed estado is read through mensaje_error. enviar_email_cliente gets the
                    // same success dialog as OK, and the other two listed values get the
                    // send-error dialog; both close the screen on accept. Any other value shows no
                    // dialog and leaves the screen open.
                    switch(r_realizarPedido.getMensaje_error())
                    {
                        case "enviar_email_cliente":
                            ViewManager.mostrarMensajeDialogoyDevolverLlamada(DatosEnvioActivity.this,
                                    getString(R.string.titulo_pedido_exito), getString(R.string.texto_pedido_exito),
                                    getString(R.string.aceptar),
                                    () -> finish());
                            break;
                        case "enviar_email_quimicos_cobos":
                        case "servidor":
                            ViewManager.mostrarMensajeDialogoyDevolverLlamada(DatosEnvioActivity.this,
                                    getString(R.string.titulo_error_enviar_pedido), getString(R.string.texto_error_enviar_pedido),
                                    getString(R.string.aceptar),
                                    () -> finish());
                            break;
                    }
                }
            }

            @Override
            public void onError(String tipoError)
            {
                ViewManager.eliminarVista(barra_progreso);
                ViewManager.mostrarVista(realizarPedido);

                switch (tipoError)
                {
                    // A connection error shows a dialog without closing the screen, so the user
                    // can press the restored button again with the form intact.
                    case "error_conexion":
                        ViewManager.mostrarMensajeDialogo(DatosEnvioActivity.this, getString(R.string.titulo_error_conexion),
                                getString(R.string.texto_error_conexion), getString(R.string.aceptar));
                        break;
                    // A server error shows the send-error dialog and closes the screen on accept;
                    // any other error type only restores the button.
                    case "error_servidor":
                        ViewManager.mostrarMensajeDialogoyDevolverLlamada(DatosEnvioActivity.this,
                                getString(R.string.titulo_error_enviar_pedido), getString(R.string.texto_error_enviar_pedido),
                                getString(R.string.aceptar),
                                () -> finish());
                        break;
                }
            }
        });
    }
}
