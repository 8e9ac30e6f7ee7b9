package androidx.databinding;

/**
 * What the data-binding compiler writes beside the app's bindings: the component type of the
 * binding adapters. This app's layouts use only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
