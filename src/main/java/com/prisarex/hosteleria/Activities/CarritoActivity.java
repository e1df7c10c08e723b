/*
 * Shows the cart: the product list saved through PreferencesManager is loaded, only its non-empty
 * products are copied into a second list, and that second list feeds the RecyclerView. Tapping a
 * row opens a quantity dialog. Its result replaces the product in both lists, removes the row if
 * the product became empty, and saves the full list again. The trash button asks for a yes/no
 * confirmation, then empties both lists and saves the empty list. The continue button opens
 * DatosEnvioActivity. actualizarBotones runs after each change to the cart list so both buttons
 * reflect whether it is empty.
 */
package com.prisarex.hosteleria.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.Managers.ViewManager;
import com.prisarex.hosteleria.R;
import com.prisarex.hosteleria.Utilidades.AdaptadorProductos;

import java.util.ArrayList;
import java.util.List;

public class CarritoActivity extends AppCompatActivity
{

    private AdaptadorProductos adaptadorProductos;
    private RecyclerView recyclerView;
    /**
     * Full saved list, empty products included; this is the list written back to preferences, so
     * every edit must be mirrored here.
     */
    private List<Producto> productos = new ArrayList<>();
    /**
     * Non-empty subset shown by the adapter; it holds the same Producto objects taken from
     * productos, and each change to it is followed by the matching adapter notify call.
     */
    private List<Producto> productos_carrito = new ArrayList<>();

    private Button botonContinuar;
    private ImageView botonPapelera;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carrito_layout);
        botonPapelera = findViewById(R.id.papelera);
        botonContinuar = findViewById(R.id.botonContinuar);

        recyclerView = findViewById(R.id.lista_productos);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));

        productos = PreferencesManager.getListaProductos(this);

        // Example: a saved list of three products where only the second has quantities gives a
        // cart with one row.
        for (Producto producto : productos)
        {
            if (!producto.esVacio())
                productos_carrito.add(producto);
        }

        adaptadorProductos = new AdaptadorProductos(productos_carrito, (producto) ->
        {
            ViewManager.mostrarMensajeDialogoAniadirCantidadYDevolverLlamada(this, producto,
                    (productoEditado) ->
            {
                // Products are matched by title, and the loop stops at the first match, so the
                // title is the key linking the edited copy to the listed one.
                for (Producto productoCarrito : productos_carrito)
                {
                    if (productoCarrito.getTitulo().equals(productoEditado.getTitulo()))
                    {
                        if (!productoEditado.esVacio())
                        {
                            productos_carrito.set(productos_carrito.indexOf(productoCarrito), productoEditado);
                            adaptadorProductos.notifyItemChanged(productos_carrito.indexOf(productoCarrito));
                        }
                        else
                        {
                            // The position is read before removal, because after remove the
                            // product is no longer in the list.
                            int posicion = productos_carrito.indexOf(productoCarrito);
                            productos_carrito.remove(posicion);
                            adaptadorProductos.notifyItemRemoved(posicion);
                        }

                        // The full list takes the edited product even when it became empty, so the
                        // saved list keeps its length while the cart shrinks.
                        productos.set(productos.indexOf(productoCarrito), productoEditado);

                        break;
                    }
                }

                // Saving after each dialog keeps preferences in step with what the cart shows.
                PreferencesManager.putListaProductos(this, productos);
                actualizarBotones();
            });
        }, true);
        recyclerView.setAdapter(adaptadorProductos);

        //Listeners de los botones inferiores.
        botonPapelera.setOnClickListener((v)->
                {
                    // With an empty cart the tap does nothing and no dialog is shown.
                    if (!productos_carrito.isEmpty())
                    {
                        ViewManager.mostrarMensajeDialogoDosOpcionesYDevolverLlamada(CarritoActivity.this,
                                getString(R.string.vaciar_carrito_titulo), getString(R.string.vaciar_carrito_texto),
                                getString(R.string.no), getString(R.string.si),
                                new ViewManager.DevolverLlamadaListenerDosOpciones()
                                {
                                    @Override
                                    public void onAceptar()
                                    {
                                        productos_carrito.clear();
                                        adaptadorProductos.notifyDataSetChanged();
                                        actualizarBotones();
                                        // Clearing the full list as well means products without
                                        // quantities are also dropped from the saved list.
                                        productos.clear();
                                        PreferencesManager.putListaProductos(CarritoActivity.this, productos);
                                    }

                                    @Override
                                    public void onCancelar()
                                    {

                                    }
                                });
                    }
                });

        botonContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent datosEnvio = new Intent(CarritoActivity.this, DatosEnvioActivity.class);
                startActivity(datosEnvio);
            }
        });

        // Sets the initial state; for example, both buttons start disabled when no saved product
        // has quantities.
        actualizarBotones();
    }

    /**
     * Enables both buttons and tints them dark blue when the cart has rows, otherwise disables
     * them and uses the disabled color; the trash icon is colored through its image tint and the
     * continue button through its background.
     */
    private void actualizarBotones()
    {
        if (productos_carrito.isEmpty())
        {
            botonPapelera.setEnabled(false);
            botonContinuar.setEnabled(false);

            ImageViewCompat.setImageTintList(botonPapelera,
                    ColorStateList.valueOf(ContextCompat.getColor(getBaseContext(), R.color.colorBotonDesactivado)));

            botonContinuar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBotonDesactivado));
        }
        else
        {
            botonPapelera.setEnabled(true);
            botonContinuar.setEnabled(true);

            ImageViewCompat.setImageTintList(botonPapelera,
                    ColorStateList.valueOf(ContextCompat.getColor(getBaseContext(), R.color.colorAzulOscuro)));

            botonContinuar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAzulOscuro));
        }
    }

}
