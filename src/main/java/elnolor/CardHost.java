package elnolor;

/**
 * The card view a CardBackend works on (CardView$a); the delegate reaches the view through it.
 */
public interface CardHost {
}
