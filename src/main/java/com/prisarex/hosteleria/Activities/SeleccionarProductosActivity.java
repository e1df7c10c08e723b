/*
 * Shows a scrollable product catalogue where the user sets a quantity for each product, and keeps
 * the whole list in preferences. onCreate sets up the list view and the cart button once. onResume
 * reloads the list from PreferencesManager every time the screen becomes visible, falls back to a
 * hard-coded catalogue when nothing is stored, and builds a fresh AdaptadorProductos. Tapping a
 * row opens a ViewManager quantity dialog. Its callback swaps the edited product into the list by
 * title and writes the whole list back, so the next onResume, for example after returning from
 * CarritoActivity, starts from what was saved.
 */
package com.prisarex.hosteleria.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisarex.hosteleria.Datos.Producto;
import com.prisarex.hosteleria.Managers.PreferencesManager;
import com.prisarex.hosteleria.Managers.ViewManager;
import com.prisarex.hosteleria.R;
import com.prisarex.hosteleria.Utilidades.AdaptadorProductos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * View setup happens once in onCreate, while all list data is loaded in onResume, so the list
 * always shows the currently stored state.
 */
public class SeleccionarProductosActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageView botonCarrito;
    /**
     * Replaced by a new instance on every onResume. The dialog callback reads this field when it
     * runs, not when it is created, so it always sees the adapter built alongside it.
     */
    private AdaptadorProductos adaptadorProductos;

    /**
     * This empty list is only an initial value. onResume replaces the reference, and the adapter
     * and dialog callback then work on whichever list was loaded last.
     */
    private List<Producto> productos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.seleccionar_productos_layout);

        // Both views come from seleccionar_productos_layout, so each id must exist in that layout
        // or these lookups return null and the calls below fail.
        botonCarrito = findViewById(R.id.carrito);
        recyclerView=findViewById(R.id.lista_productos);
        // Tells RecyclerView that item changes do not alter its own size, so a single-row update
        // such as notifyItemChanged can skip a full remeasure of the list.
        recyclerView.setHasFixedSize(true);
        // The default LinearLayoutManager gives a vertical, single-column list, which matches the
        // VERTICAL divider orientation below.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider between rows, using the RecyclerView's context so the divider follows
        // its theme.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));

        // Opens CarritoActivity with no extras attached. This activity stays on the back stack, so
        // returning triggers onResume and reloads the saved list.
        botonCarrito.setOnClickListener(view -> {
            Intent carrito = new Intent(SeleccionarProductosActivity.this, CarritoActivity.class);
            startActivity(carrito);
        });
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate means changes saved while another screen was in
        // front are shown when the user comes back.
        super.onResume();

        // The stored list replaces the previous reference entirely. The fallback below calls add
        // on it, so the returned list must be modifiable whenever it is empty.
        productos = PreferencesManager.getListaProductos(this);

        // Catálogo por defecto si no hay lista guardada
        if (productos.isEmpty()) {
            // Fallback catalogue of 95 entries, each built from a title, a drawable and the list
            // of sizes offered. Collections.singletonList is immutable and Arrays.asList is
            // fixed-size, so these size lists cannot grow later. The catalogue is not saved at
            // this point; it is first written at putListaProductos after a dialog callback runs.
            productos.add(new Producto("Cloro para agua Potable en Pastillas de 20 gr", R.drawable.cloroaguapotablepastillas, Collections.singletonList("50 kg")));
            productos.add(new Producto("Cloro para agua Potable en Pastillas de 100 gr", R.drawable.cloroaguapotablepastillas, Collections.singletonList("50 kg")));
            productos.add(new Producto("Cloro para agua Potable Granulado", R.drawable.cloroaguapotablegranulado, Collections.singletonList("50 kg")));
            // Accented titles use Java Unicode escapes. The resulting text becomes the lookup key
            // in the callback, so a saved entry only matches if its title is
            // character-for-character identical.
            productos.add(new Producto("Hipoclorito S\u00f3dico Aguas potables", R.drawable.hipocloritosodicoaguaspotables, Collections.singletonList("30 ltr")));
            // Products with several sizes list them in display order. Here the three options are
            // 10, 25 and 100 litres.
            productos.add(new Producto("Abrillantador Multiusos (Madera, Acero Inox, Azulejos, etc.)", R.drawable.abrillantadormultiusos, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Limpia cristales", R.drawable.limpiacristales, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Limpia moquetas (Especial M\u00e1quinas)", R.drawable.limpiamoquetas, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Lej\u00eda Industrial", R.drawable.lejiaindustrial, Arrays.asList("4 ltr", "5 ltr")));
            productos.add(new Producto("Amoniaco", R.drawable.amoniaco, Collections.singletonList("1 ltr")));
            productos.add(new Producto("Limpiador Sanitario Amoniacal", R.drawable.limpiadorsanitarioamoniacal, Arrays.asList("1 ltr", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Limpiador Clorado Desinfectante", R.drawable.limpiadorcloradodesinfectante, Arrays.asList("2 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Eliminador de Grasas y Olores", R.drawable.eliminadorgrasasolores, Arrays.asList("12 kg", "30 kg")));
            // Shares its drawable with the chlorinated cleaner above. An image may serve several
            // entries; only the title tells them apart.
            productos.add(new Producto("Detergente En\u00e9rgico X-25 (Desinfecci\u00f3n utensilios)", R.drawable.limpiadorcloradodesinfectante, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente R.S.U. (Contenedores basura)", R.drawable.detergentersu, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Salfum\u00e1n", R.drawable.salfuman, Collections.singletonList("1 ltr")));
            productos.add(new Producto("Suavizante L\u00edquido Textil", R.drawable.suavizanteliquidotextil, Arrays.asList("4 ltr", "10 ltr")));
            productos.add(new Producto("Detergente Lavadora", R.drawable.detergentelavadora, Collections.singletonList("25 kg")));
            productos.add(new Producto("Detergente Lavadora Liquido", R.drawable.detergentelavadora, Collections.singletonList("5 ltr")));
            productos.add(new Producto("Amoniaco para lavadoras", R.drawable.amoniacolavadora, Collections.singletonList("10 ltr")));
            productos.add(new Producto("Lej\u00eda para lavadora ropa color", R.drawable.lejialavadoraropacolor, Arrays.asList("1 ltr", "4 ltr")));
            productos.add(new Producto("Lej\u00eda para lavadora ropa blanca", R.drawable.lejialavadoraropablanca, Arrays.asList("2 ltr", "4 ltr")));
            productos.add(new Producto("Abrillantador Vajilla Maq. Autom\u00e1ticas", R.drawable.abrillantadorvajillasmaquinasautomaticas, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente Vajillas Maq. Aguas Duras", R.drawable.detergentevajillasmaqaguasduras, Arrays.asList("12 kg", "30 kg")));
            productos.add(new Producto("Detergente Vajillas Maq. Aguas Duras Esp.", R.drawable.detergentevajillasmaqaguasdurasesp, Arrays.asList("12 kg", "30 kg")));
            productos.add(new Producto("Detergente Vajillas Concentrado Manual", R.drawable.detergentevajillasconcentradomanual, Arrays.asList("1 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente Acido. Circ. Cerrado Ind. Lecheras", R.drawable.detergenteacidocircuitocerradoilecheras, Collections.singletonList("30 kg")));
            productos.add(new Producto("Detergente Alcalino Circ. Cerrado Ind. Lecheras", R.drawable.detergentealcalinocircuitocerradoilecheras, Collections.singletonList("30 kg")));
            productos.add(new Producto("Abrillantador de Suelos para mopa", R.drawable.abrillantadorsuelosmopa, Arrays.asList("5 ltr","10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Abrillantador para M\u00e1rmol o Terrazo", R.drawable.abrillantadormarmolterrazo, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Cera para Suelos", R.drawable.cerasuelos, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente ACTIVE - 5", R.drawable.detergenteactive5, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente Fregasuelos Alta Conc. Lim\u00f3n", R.drawable.detergentefregasuelosaltaconcentracionlimon, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Detergente Fregasuelos Alta Conc. Manzana Verde", R.drawable.detergentefregasuelosaltaconcentracionmanzanaverde, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Fregasuelos Arom\u00e1tico Floral", R.drawable.fregasuelosaromaticofloral, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Fregasuelos Arom\u00e1tico Extra Fresa/ Pino", R.drawable.fregasuelosaromaticoextrapino, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Fregasuelos Ph Neutro", R.drawable.fregasuelosphneutro, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Limpiador de Suelos Goma / Pl\u00e1stico", R.drawable.limpiadorsuelosgomaplastico, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            // A size entry may be a plain label such as "Unidad" or "Pack" rather than a volume or
            // weight. The values are strings, not parsed quantities.
            productos.add(new Producto("Spray para mopa", R.drawable.spraymopa, Collections.singletonList("Unidad")));
            productos.add(new Producto("Desengrasante Concentrado", R.drawable.desengrasanteconcentrado, Arrays.asList("6 kg", "12 kg", "30 kg")));
            productos.add(new Producto("Desengrasan. para Planchas de Cocina", R.drawable.desengrasanteplanchascocina, Arrays.asList("6 kg", "12 kg", "30 kg")));
            productos.add(new Producto("Desengrasante S\u00faper-Concentrado", R.drawable.desengrasantesuperconcentrado, Arrays.asList("6 kg", "12 kg", "30 kg")));
            productos.add(new Producto("Desengrasante Almanzaras", R.drawable.desengrasantealmazaras, Arrays.asList("6 kg", "12 kg", "30 kg")));
            productos.add(new Producto("Descarbonizante (Esp.Pan)", R.drawable.descarbonizanteesppan, Arrays.asList("12 kg", "30 kg")));
            productos.add(new Producto("Desatascador Qu\u00edmico", R.drawable.desatascadorquimico, Arrays.asList("1/2 ltr", "1 ltr")));
            productos.add(new Producto("Gel Limpiamanos Esp. Hosteleria", R.drawable.gellimpiamanosespecialhosteleria, Arrays.asList("5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Gel Nacarado", R.drawable.gelnacarado, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Sosa C\u00e1ustica Escamas", R.drawable.sosacausticaescamas, Collections.singletonList("Saco 25 kg")));
            productos.add(new Producto("Sal para lavavajillas", R.drawable.sallavavajillas, Collections.singletonList("Saco 25 kg")));
            productos.add(new Producto("Secuestrador de cal", R.drawable.secuestradorcal, Arrays.asList("5 kg", "12 kg", "30 kg")));
            // The five air-purifier variants that follow all reuse one drawable and the same five
            // sizes, from 750 ml up to 100 ltr; they differ only in title.
            productos.add(new Producto("Purificador Ambiente \u201cAnti-tabaco\u201d", R.drawable.purificadorambientadorantitabaco, Arrays.asList("750 ml", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Purificador Ambiente \u201cNenuco\u201d", R.drawable.purificadorambientadorantitabaco, Arrays.asList("750 ml", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Purificador Ambiente \u201cCK one, Coal Water, Egoist Chanel\u201d", R.drawable.purificadorambientadorantitabaco, Arrays.asList("750 ml", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Purificador Ambiente \u201cManzana Verde\u201d", R.drawable.purificadorambientadorantitabaco, Arrays.asList("750 ml", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Purificador Ambiente \u201cWC\u201d", R.drawable.purificadorambientadorantitabaco, Arrays.asList("750 ml", "5 ltr", "10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Champ\u00fa Especial Perros", R.drawable.champuperros, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Champ\u00fa Equinal (Especial Caballos)", R.drawable.champucaballos, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Acaricida Industrial Alimentaria", R.drawable.insecticidaconcentradovoladores, Collections.singletonList("50 ltr")));
            productos.add(new Producto("Acaricida Industrial Alimentaria Reforzado", R.drawable.insecticidaconcentradovoladores, Collections.singletonList("50 ltr")));
            productos.add(new Producto("Acaricida Humo", R.drawable.insecticidaconcentradovoladores, Collections.singletonList("50 ltr")));
            productos.add(new Producto("Insecticida Concentrado (Voladores)", R.drawable.insecticidaconcentradovoladores, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Insecticida Residual Acci\u00f3n (Cucaricida)", R.drawable.insecticidaresidualaccioncucaricida, Arrays.asList("10 ltr", "25 ltr", "100 ltr")));
            productos.add(new Producto("Raticida/Rodenticida", R.drawable.raticidarodenticida, Collections.singletonList("Saco 25 kg")));
            productos.add(new Producto("Raticida contra Ratas y Ratones Tacos", R.drawable.raticidaratasyratonestacos, Collections.singletonList("Saco 8 kg")));
            productos.add(new Producto("Insecticida Aerosol para dispensador autom\u00e1tico", R.drawable.insecticidaaerosoldispensadorautomatico, Arrays.asList("250 ml", "750 ml")));
            productos.add(new Producto("Bayeta Microfibra Especial Cristales", R.drawable.bayetamicrofibraespecialcristales, Collections.singletonList("Pack")));
            productos.add(new Producto("Bayeta Microfibra Azul", R.drawable.bayetamicrofibraazul, Collections.singletonList("Pack")));
            productos.add(new Producto("Bobina Papel 2 Capas", R.drawable.bobinapapelindustrial, Collections.singletonList("Pack")));
            productos.add(new Producto("Bobina Papel Industrial", R.drawable.bobinapapelindustrial, Collections.singletonList("Pack")));
            productos.add(new Producto("Bolsa Basura Azul 52x60", R.drawable.bolsasbasura, Collections.singletonList("Pack")));
            productos.add(new Producto("Bolsa Basura Negra 60x60", R.drawable.bolsasbasura, Collections.singletonList("Pack")));
            productos.add(new Producto("Bolsa Basura Negra 85x105", R.drawable.bolsasbasura, Collections.singletonList("Pack")));
            // R.drawable.sinfoto is reused by every entry that has no product-specific image.
            productos.add(new Producto("Bolsa Blanca Pa\u00f1ales Camiseta 30x40", R.drawable.sinfoto, Collections.singletonList("Pack")));
            productos.add(new Producto("Cepillo Universal Recto", R.drawable.cepillo, Collections.singletonList("Unidad")));
            productos.add(new Producto("Colonia", R.drawable.sinfoto, Collections.singletonList("Unidad")));
            productos.add(new Producto("Cubo con Escurridor", R.drawable.cuboconescurridor, Collections.singletonList("Unidad")));
            productos.add(new Producto("Cubo Normal 6 lt", R.drawable.cubonormal, Collections.singletonList("Unidad")));
            productos.add(new Producto("Escobilla Ba\u00f1o con Soporte Negro", R.drawable.escobillawc, Collections.singletonList("Unidad")));
            productos.add(new Producto("Estropajo con Esponja", R.drawable.estropajoconesponja, Collections.singletonList("Unidad")));
            productos.add(new Producto("Fregona Microfibra Lila", R.drawable.fregonalila, Collections.singletonList("Unidad")));
            productos.add(new Producto("Guante Nitrilo", R.drawable.guantes, Collections.singletonList("Pack")));
            productos.add(new Producto("Guante Satinado", R.drawable.guantes, Collections.singletonList("Pack")));
            productos.add(new Producto("Rollo Mopa Desechable", R.drawable.sinfoto, Collections.singletonList("Unidad")));
            productos.add(new Producto("Mango Met\u00e1lico Cepillo 140 cm", R.drawable.sinfoto, Collections.singletonList("Unidad")));
            productos.add(new Producto("Mopa Fibra Atrapapolvo 80x100 cm", R.drawable.mopa, Collections.singletonList("Unidad")));
            productos.add(new Producto("Papel Higi\u00e9nico 200 Serv. 2 Capas", R.drawable.papel2capas, Collections.singletonList("Pack")));
            productos.add(new Producto("Papelera Pl\u00e1stico con Rejilla", R.drawable.sinfoto, Collections.singletonList("Unidad")));
            productos.add(new Producto("Quita Tintas", R.drawable.decapantetintas, Collections.singletonList("1 ltr")));
            productos.add(new Producto("Rascador Vidrio 4 cm", R.drawable.sinfoto, Collections.singletonList("Unidad")));
            productos.add(new Producto("Recogedor con Goma", R.drawable.recogedorcongoma, Collections.singletonList("Unidad")));
            productos.add(new Producto("Rollo Cocina", R.drawable.rollococina, Collections.singletonList("Pack 2 und")));
            productos.add(new Producto("Servilleta 30x30", R.drawable.servilletas, Collections.singletonList("Pack")));
            // Differs from "Spray para mopa" only in case and wording. The callback compares
            // titles with equals, which is case-sensitive, so the two stay separate entries.
            productos.add(new Producto("Spray Mopa", R.drawable.spraymopa, Collections.singletonList("750 ml")));
            productos.add(new Producto("Toallitas H\u00famedas Beb\u00e9", R.drawable.sinfoto, Collections.singletonList("Pack")));
            productos.add(new Producto("Guantes Trabajo", R.drawable.guantestrabajo, Collections.singletonList("Pack")));
            // Last catalogue entry. Any product added to the fallback needs a title distinct from
            // all others, otherwise the callback only ever updates the first one with that title.
            productos.add(new Producto("Rollo bolsas pa\u00f1ales", R.drawable.sinfoto, Collections.singletonList("Unidad")));
        }

        // The adapter is rebuilt on each resume around the freshly loaded list. Its click lambda
        // passes the tapped Producto to the ViewManager dialog, which calls back with
        // productoDevuelto, the edited version.
        adaptadorProductos= new AdaptadorProductos(productos, producto -> ViewManager.mostrarMensajeDialogoAniadirCantidadYDevolverLlamada(this, producto, productoDevuelto -> {
            // Linear scan using the title as the key, because the returned object is a different
            // instance from the one stored in the list.
            for (Producto productoGuardado : productos) {
                if (productoGuardado.getTitulo().equals(productoDevuelto.getTitulo())) {
                    // Replaces the entry in place, so list order and row positions stay the same.
                    // indexOf(productoGuardado) locates it through Producto equality.
                    productos.set(productos.indexOf(productoGuardado), productoDevuelto);
                    // indexOf(productoDevuelto) finds the slot just written. For example, if the
                    // edited product sits at index 4, only row 4 is rebound instead of the whole
                    // list.
                    adaptadorProductos.notifyItemChanged(productos.indexOf(productoDevuelto));

                    // Stops at the first title match. This also ends the loop right after the list
                    // was modified, so the iterator never continues past the change.
                    break;
                }
            }

            // Runs even when no title matched, so every dialog callback saves the full list. On
            // first run this is what stores the fallback catalogue; from then on the stored list
            // is non-empty and the fallback is skipped.
            PreferencesManager.putListaProductos(this, productos);

        }), false);
        // Setting a new adapter discards the previous one and rebinds every row from the reloaded
        // list.
        recyclerView.setAdapter(adaptadorProductos);
    }
}
