import com.cheekygroup.J2ME.CheekyMIDlet;

/**
 * The game's MIDlet: the framework's MIDlet running Wax.
 */
public class WaxMIDlet extends CheekyMIDlet {

    public WaxMIDlet() {
        super(new Wax());
    }
}
