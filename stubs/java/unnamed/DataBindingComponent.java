// Stand-in for the data-binding compiler's generated DataBindingComponent: the app binds no adapters through it.
package unnamed;

public interface DataBindingComponent {
}
