/*
 * Shared helpers that let the screen tests act like a user. Each runs the main looper before
 * reading views, so posted layout and dialog work has already happened. dialogoNuevo polls because
 * answers from background threads reach the main thread only later.
 */
package com.prisarex.hosteleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;

/** Lo que hace una persona en las pantallas: mirar una fila, esperar un diálogo, pulsar botones. */
final class Pantallas {
    static View fila(Activity activity, int posicion) {
        RecyclerView lista = activity.findViewById(R.id.lista_productos);
        lista.scrollToPosition(posicion);
        // Without running the looper after scrolling, the row may not be laid out, and
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    static int color(View vista) {
        return ((ColorDrawable) vista.getBackground()).getColor();
    }

    /** Espera (hasta 10 s, por las peticiones en segundo plano) un diálogo distinto de anterior. */
    static AlertDialog dialogoNuevo(AlertDialog anterior) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
            // Skipping the previous dialog and any dialog that isn't showing stops an earlier,
            // dismissed dialog from being returned again.
            if (dialogo != null && dialogo != anterior && dialogo.isShowing()) {
                return dialogo;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no se mostró ningún diálogo");
    }

    static void pulsar(AlertDialog dialogo, int id, int veces) {
        for (int i = 0; i < veces; i++) {
            dialogo.findViewById(id).performClick();
        }
    }

    static void aceptar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
