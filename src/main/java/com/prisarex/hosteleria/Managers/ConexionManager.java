/*
 * Sends a JSON body by HTTP POST on a new thread and reports the outcome through a
 * ListenerRespuesta from that same background thread. A status other than 200 calls
 * onError("error_servidor"). An IOException while connecting, writing or reading calls
 * onError("error_conexion"). Otherwise the whole body, decoded as UTF-8, goes to onOK.
 */
package com.prisarex.hosteleria.Managers;

import android.app.Activity;

import com.prisarex.hosteleria.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ConexionManager {
    public interface ListenerRespuesta {
        void onOK(String respuesta);

        void onError(String tipoError);
    }

    // Envía el JSON por POST a la dirección del servidor seguida del nombre de la petición, en un
    // hilo aparte. ViewManager ya pasa al hilo principal lo que muestran los listeners.
    public static void ejecutarPeticionServidor(Activity activity, String peticion, String json, ListenerRespuesta listenerRespuesta) {
        // The address is built before the thread starts, so the Activity is only read on the
        // caller's thread.
        String direccion = activity.getString(R.string.url_servidor) + peticion;
        new Thread(() -> {
            String respuesta;
            try {
                HttpURLConnection conexion = (HttpURLConnection) new URL(direccion).openConnection();
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
                conexion.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream salida = conexion.getOutputStream()) {
                    salida.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // Reading the status sends the request and waits for the reply; any other code,
                // including other 2xx codes, counts as a server error.
                if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    listenerRespuesta.onError("error_servidor");
                    return;
                }
                try (InputStream entrada = conexion.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] bloque = new byte[4096];
                    for (int leidos; (leidos = entrada.read(bloque)) != -1; ) {
                        bytes.write(bloque, 0, leidos);
                    }
                    // Decoding once at the end keeps intact a multi-byte UTF-8 character that was
                    // split across two 4096-byte reads.
                    respuesta = bytes.toString("UTF-8");
                }
            } catch (IOException e) {
                listenerRespuesta.onError("error_conexion");
                return;
            }
            listenerRespuesta.onOK(respuesta);
        }).start();
    }
}
