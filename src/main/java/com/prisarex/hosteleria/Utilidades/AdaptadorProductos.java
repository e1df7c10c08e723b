package com.prisarex.hosteleria.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.R;

import java.util.List;

/**
 * Shows each Producto as a row. The same layout serves the catalogue and the cart, switched by
 * esCarrito.
 */
public class AdaptadorProductos extends RecyclerView.Adapter<AdaptadorProductos.ProductoViewHolder> {
    //List de productos
    private List<Producto> productos;
    //Context, es la Actividad para poder hallar ContextCompat.getColor (Establecer el color del LinearLayout de los productos que no tienen cantidad de pedido establecida)
    private Context contexto;
    /** Listener cuando es clicado un producto en la vista
     * Usado para establecer lo que debe pasar cuando se pulsa un producto
     */
    private onClickListener onClickListener;
    /**
     * Booleano para saber si en el producto se va a mostrar los tamaños disponibles o los tamaños pedidos
     */
    private boolean esCarrito;

    /**
     * contexto is set only here, so rows can be bound only after the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        /**
         * Se establece el contexto al adjuntar el RecyclerView
         */
        this.contexto = recyclerView.getContext();
    }

    //Constructor
    public AdaptadorProductos(List<Producto> productosACargar, onClickListener callback,  boolean esCarrito) {
        // The list is kept by reference, so the caller's later changes appear only after the
        // adapter is notified.
        this.productos = productosACargar;
        this.onClickListener = callback;
        this.esCarrito = esCarrito;
    }

    @NonNull
    @Override
    public ProductoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent only supplies
        // layout params.
        return new ProductoViewHolder(
                //Se le asigna el layout a la vista
                LayoutInflater.from(parent.getContext()).inflate(R.layout.producto_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ProductoViewHolder holder, int position) {
        //Producto de la posición "position"
        Producto producto = productos.get(position);
        //Se establece la IMG del recurso del producto
        holder.imagenProducto.setImageResource(producto.getRecurso_imagen());
        //Se establece el título del producto
        holder.tituloProducto.setText(producto.getTitulo());

        // The cart shows the ordered quantities. Otherwise the sizes are joined, so ["1L", "5L"]
        // shows as "1L, 5L".
        if (esCarrito){
            /**
             * Si es pantalla del carrito:
             * Se establecen las cantidades pedidas. La cadena devuelta por producto.getStringCantidades se hace en el mismo
             */
            holder.cantidadProducto.setText(producto.getStringCantidades());
        }else{
            /**
             * Si no es pantalla del carrito:
             * Se establecen los tamaños disponibles existentes del producto
             */
            holder.cantidadProducto.setText(String.join(", ", producto.getTamanios()));
        }

        //Si el producto no tiene cantidad pedida se establecer el LinearLayout en BLANCO, si tiene una cantidad pedida de cualquier tamaño se establece a AZUL_CLARO
        if (producto.esVacio()) {
            // Both branches set a colour because views are recycled. Without one, a row would keep
            // the previous product's colour.
            holder.layoutProducto.setBackgroundColor(ContextCompat.getColor(this.contexto, R.color.colorBlanco));
        }  else {
            holder.layoutProducto.setBackgroundColor(ContextCompat.getColor(this.contexto, R.color.colorAzulClaro));
        }

        // The listener is reset on every bind, so a recycled row reports its current product.
        holder.layoutProducto.setOnClickListener(v -> onClickListener.onClick(producto));
    }

    @Override
    public int getItemCount() {
        return productos.size();
    }

    public interface onClickListener {
        void onClick(Producto producto);
    }



    //Clase extendida estática para declarar una clase que hereda de RecyclerView.ViewHolder de forma rápida
    public static class ProductoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutProducto;
        TextView tituloProducto;
        ImageView imagenProducto;
        TextView cantidadProducto;

        /**
         * All four ids must exist in producto_item. Otherwise a field stays null and binding
         * fails.
         */
        public ProductoViewHolder(@NonNull View itemView) {
            super(itemView);
            //Se pasea por los hijos del Layout para guardarse las referencias
            layoutProducto = itemView.findViewById(R.id.producto);
            imagenProducto = itemView.findViewById(R.id.imagen);
            tituloProducto  = itemView.findViewById(R.id.titulo);
            cantidadProducto = itemView.findViewById(R.id.cantidad);
        }
    }
}
