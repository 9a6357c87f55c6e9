package radiocraft.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the audio mod's cassette: a stack records the URL of its recording in its data. */
public class CassetteItem extends Item {

    public static final String URL = "url";

    public CassetteItem() {
        super("radiocraft:cassette", "Cassette");
    }

    /** The URL recorded on the cassette, "" when it has none. */
    public static String getUrl(ItemStack stack) {
        return stack.getTag().getString(URL);
    }
}
