/*
 * Static helpers that change view visibility and show toasts and alert dialogs. Each helper posts
 * its work to the main looper through a new Handler, so callers may invoke it from any thread.
 * Each toast and dialog helper checks again, when the posted runnable runs, that the activity is
 * non-null and not finishing, and otherwise does nothing. Results reach the caller only through
 * the nested listener interfaces, called from button handlers. The quantity dialog shows a
 * Producto's sizes and quantities, lets the user change them with minus and plus buttons, and on
 * accept writes a new quantity list into that same Producto before handing it to the listener.
 */
package com.prisarex.hosteleria.Managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.R;

import java.util.ArrayList;
import java.util.List;

public class ViewManager {
    /**
     * Posts the change instead of calling setVisibility directly so it runs on the main thread
     * even when called from a background thread; a null view is ignored.
     */
    public static void mostrarVista(View view) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(() -> view.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Same as mostrarVista but uses GONE, which also frees the view's space in the layout.
     */
    public static void eliminarVista(View view) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(() -> view.setVisibility(View.GONE));
        }
    }

    /**
     * Callback for single-button dialogs, called after the dialog is dismissed.
     */
    public interface DevolverLlamadaListener {
        void onAceptar();
    }

    /**
     * Callback for two-button dialogs: onCancelar for the left (negative) button, onAceptar for
     * the right (positive) one.
     */
    public interface DevolverLlamadaListenerDosOpciones {
        void onAceptar();

        void onCancelar();
    }

    /**
     * Receives the same Producto instance passed to the quantity dialog, with its quantities
     * already replaced.
     */
    public interface DevolverLlamadaListenerProducto {
        void onAceptar(Producto producto);
    }

    public static void mostrarMensajeToast(Activity activity, String mensaje) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked inside the runnable because the activity may have started finishing between
            // the post and its execution.
            if (activity != null && !activity.isFinishing()) {
                Toast toast = Toast.makeText(activity, mensaje, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Informational dialog whose single button only dismisses it; setCancelable(false) means back
     * or an outside tap cannot close it.
     */
    public static void mostrarMensajeDialogo(Activity activity, String titulo, String mensaje, String boton) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(titulo)
                        .setMessage(mensaje)
                        .setPositiveButton(boton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Like mostrarMensajeDialogo, but the button also notifies the listener, which must be
     * non-null since it is called without a check.
     */
    public static void mostrarMensajeDialogoyDevolverLlamada(Activity activity, String titulo, String mensaje, String boton, DevolverLlamadaListener devolverLlamadaListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(titulo)
                        .setMessage(mensaje)
                        .setPositiveButton(boton, (dialog, which) -> {
                            dialog.dismiss();
                            // Click handlers run on the main thread, so the listener does too.
                            devolverLlamadaListener.onAceptar();
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Non-cancelable confirmation, so it closes only through a button, and exactly one listener
     * method runs, chosen by the button pressed.
     */
    public static void mostrarMensajeDialogoDosOpcionesYDevolverLlamada(Activity activity, String titulo, String mensaje, String botonIzquierdoTexto, String botonDerechoTexto, DevolverLlamadaListenerDosOpciones devolverLlamadaListenerDosOpciones) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(titulo)
                        .setMessage(mensaje)
                        .setNegativeButton(botonIzquierdoTexto, (dialog, which) -> {
                            dialog.dismiss();
                            devolverLlamadaListenerDosOpciones.onCancelar();
                        })
                        .setPositiveButton(botonDerechoTexto, (dialog, which) -> {
                            dialog.dismiss();
                            devolverLlamadaListenerDosOpciones.onAceptar();
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Shows one row per size of the product, up to five, each with a label, a quantity seeded from
     * the product's current quantities, and minus and plus buttons; accepting writes the edited
     * quantities back into the product.
     */
    public static void mostrarMensajeDialogoAniadirCantidadYDevolverLlamada(Activity activity, Producto producto, DevolverLlamadaListenerProducto devolverLlamadaListenerProducto) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                // Crear una vista para el contenido de la cantidad del producto
                View aniadirCantidadDialogo = LayoutInflater.from(activity).inflate(R.layout.dialogo_aniadir_cantidad, null);
                // Declarar y inicializar los componentes de la vista
                ImageView imagen = aniadirCantidadDialogo.findViewById(R.id.imagen);
                // The product's image resource id and title head the dialog.
                imagen.setImageResource(producto.getRecurso_imagen());
                TextView titulo = aniadirCantidadDialogo.findViewById(R.id.titulo);
                titulo.setText(producto.getTitulo());
                // All five rows are looked up whatever the number of sizes; only rows backed by a
                // size get text, listeners and VISIBLE below.
                TextView tamanio1val = aniadirCantidadDialogo.findViewById(R.id.tamanio1);
                TextView tamanio2val = aniadirCantidadDialogo.findViewById(R.id.tamanio2);
                TextView tamanio3val = aniadirCantidadDialogo.findViewById(R.id.tamanio3);
                TextView tamanio4val = aniadirCantidadDialogo.findViewById(R.id.tamanio4);
                TextView tamanio5val = aniadirCantidadDialogo.findViewById(R.id.tamanio5);
                TextView cantidad1 = aniadirCantidadDialogo.findViewById(R.id.cantidad1);
                TextView cantidad2 = aniadirCantidadDialogo.findViewById(R.id.cantidad2);
                TextView cantidad3 = aniadirCantidadDialogo.findViewById(R.id.cantidad3);
                TextView cantidad4 = aniadirCantidadDialogo.findViewById(R.id.cantidad4);
                TextView cantidad5 = aniadirCantidadDialogo.findViewById(R.id.cantidad5);
                Button botonRestar1 = aniadirCantidadDialogo.findViewById(R.id.botonRestar1);
                Button botonRestar2 = aniadirCantidadDialogo.findViewById(R.id.botonRestar2);
                Button botonRestar3 = aniadirCantidadDialogo.findViewById(R.id.botonRestar3);
                Button botonRestar4 = aniadirCantidadDialogo.findViewById(R.id.botonRestar4);
                Button botonRestar5 = aniadirCantidadDialogo.findViewById(R.id.botonRestar5);
                Button botonSumar1 = aniadirCantidadDialogo.findViewById(R.id.botonSumar1);
                Button botonSumar2 = aniadirCantidadDialogo.findViewById(R.id.botonSumar2);
                Button botonSumar3 = aniadirCantidadDialogo.findViewById(R.id.botonSumar3);
                Button botonSumar4 = aniadirCantidadDialogo.findViewById(R.id.botonSumar4);
                Button botonSumar5 = aniadirCantidadDialogo.findViewById(R.id.botonSumar5);

                // Configurar el contenido de la cantidad
                tamanio1val.setText(producto.getTamanios().get(0));
                // Row 1 is always filled, so the product needs at least one size and one quantity
                // or get(0) throws.
                cantidad1.setText(String.valueOf(producto.getCantidades().get(0)));
                // Minus stops at zero: text "3" becomes "2", "0" stays "0". The text is parsed on
                // every click, so the TextView itself holds the current count.
                botonRestar1.setOnClickListener(v1 -> cantidad1.setText(String.valueOf(Integer.parseInt((String) cantidad1.getText()) == 0 ? 0 : (Integer.parseInt((String) cantidad1.getText()) - 1))));
                // Plus has no upper bound.
                botonSumar1.setOnClickListener(v1 -> cantidad1.setText(String.valueOf(Integer.parseInt((String) cantidad1.getText()) + 1)));
                // Nested checks: a row is configured only if the row before it exists, so a
                // product with N sizes shows exactly its first N rows, at most five.
                if (producto.getTamanios().size() > 1) {
                    tamanio2val.setText(producto.getTamanios().get(1));
                    cantidad2.setText(String.valueOf(producto.getCantidades().get(1)));
                    botonRestar2.setOnClickListener(v1 -> cantidad2.setText(String.valueOf(Integer.parseInt((String) cantidad2.getText()) == 0 ? 0 : (Integer.parseInt((String) cantidad2.getText()) - 1))));
                    botonSumar2.setOnClickListener(v1 -> cantidad2.setText(String.valueOf(Integer.parseInt((String) cantidad2.getText()) + 1)));
                    // Rows 2 to 5 are made visible only here, once they have a size label and
                    // working buttons.
                    tamanio2val.setVisibility(View.VISIBLE);
                    cantidad2.setVisibility(View.VISIBLE);
                    botonRestar2.setVisibility(View.VISIBLE);
                    botonSumar2.setVisibility(View.VISIBLE);
                    if (producto.getTamanios().size() > 2) {
                        tamanio3val.setText(producto.getTamanios().get(2));
                        cantidad3.setText(String.valueOf(producto.getCantidades().get(2)));
                        botonRestar3.setOnClickListener(v1 -> cantidad3.setText(String.valueOf(Integer.parseInt((String) cantidad3.getText()) == 0 ? 0 : (Integer.parseInt((String) cantidad3.getText()) - 1))));
                        botonSumar3.setOnClickListener(v1 -> cantidad3.setText(String.valueOf(Integer.parseInt((String) cantidad3.getText()) + 1)));
                        tamanio3val.setVisibility(View.VISIBLE);
                        cantidad3.setVisibility(View.VISIBLE);
                        botonRestar3.setVisibility(View.VISIBLE);
                        botonSumar3.setVisibility(View.VISIBLE);
                        if (producto.getTamanios().size() > 3) {
                            tamanio4val.setText(producto.getTamanios().get(3));
                            cantidad4.setText(String.valueOf(producto.getCantidades().get(3)));
                            botonRestar4.setOnClickListener(v1 -> cantidad4.setText(String.valueOf(Integer.parseInt((String) cantidad4.getText()) == 0 ? 0 : (Integer.parseInt((String) cantidad4.getText()) - 1))));
                            botonSumar4.setOnClickListener(v1 -> cantidad4.setText(String.valueOf(Integer.parseInt((String) cantidad4.getText()) + 1)));
                            tamanio4val.setVisibility(View.VISIBLE);
                            cantidad4.setVisibility(View.VISIBLE);
                            botonRestar4.setVisibility(View.VISIBLE);
                            botonSumar4.setVisibility(View.VISIBLE);
                            if (producto.getTamanios().size() > 4) {
                                tamanio5val.setText(producto.getTamanios().get(4));
                                cantidad5.setText(String.valueOf(producto.getCantidades().get(4)));
                                botonRestar5.setOnClickListener(v1 -> cantidad5.setText(String.valueOf(Integer.parseInt((String) cantidad5.getText()) == 0 ? 0 : (Integer.parseInt((String) cantidad5.getText()) - 1))));
                                botonSumar5.setOnClickListener(v1 -> cantidad5.setText(String.valueOf(Integer.parseInt((String) cantidad5.getText()) + 1)));
                                tamanio5val.setVisibility(View.VISIBLE);
                                cantidad5.setVisibility(View.VISIBLE);
                                botonRestar5.setVisibility(View.VISIBLE);
                                botonSumar5.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


                // Cancel, back and outside taps (allowed by setCancelable(true)) all close the
                // dialog without touching the product or calling the listener.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.seleccionar_cantidad))
                        .setView(aniadirCantidadDialogo) // Establecer la vista de cantidad personalizada
                        .setNegativeButton(R.string.cancelar, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                            // Builds a new list with exactly one entry per shown row, so a product
                            // with three sizes ends up with a three-element list in place of the
                            // default five zeros.
                            List<Integer> cantidades = new ArrayList<>();
                            cantidades.add(Integer.parseInt((String) cantidad1.getText()));
                            if (producto.getTamanios().size() > 1) {
                                cantidades.add(Integer.parseInt((String) cantidad2.getText()));
                                if (producto.getTamanios().size() > 2) {
                                    cantidades.add(Integer.parseInt((String) cantidad3.getText()));
                                    if (producto.getTamanios().size() > 3) {
                                        cantidades.add(Integer.parseInt((String) cantidad4.getText()));
                                        if (producto.getTamanios().size() > 4) {
                                            cantidades.add(Integer.parseInt((String) cantidad5.getText()));
                                        }
                                    }
                                }
                            }
                            // Mutates the caller's product in place, and the listener then
                            // receives that same instance.
                            producto.setCantidades(cantidades);
                            devolverLlamadaListenerProducto.onAceptar(producto);
                            dialog.dismiss();
                        })
                        .setCancelable(true)
                        .show();

            }
        });
    }
}
