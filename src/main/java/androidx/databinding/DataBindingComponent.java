package androidx.databinding;

/** Written by hand: the data binding compiler generates this (empty, as no binding adapters are declared). */
public interface DataBindingComponent {
}
