// Stand-in for the host (Minecraft 1.20.1): the players of a server, seen as one client that
// receives the recipes.
package net.minecraft.server.players;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerList {
    private final MinecraftServer mServer;
    /** how often the recipes were sent, and what the players read back the last time. */
    public int mResends = 0;
    public List<Recipe<?>> mReceived = List.of();

    public PlayerList(MinecraftServer aServer) { mServer = aServer; }

    /** sends the server's recipes to the players: each through its serializer, over a buffer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_11315_() {
        // The real server sends the recipes to each connected client; here they are written and
        // read straight back from one buffer.
        FriendlyByteBuf tBuf = new FriendlyByteBuf(Unpooled.buffer());
        tBuf.m_130130_(mServer.m_129894_().m_44051_().size());
        for (Recipe tRecipe : mServer.m_129894_().m_44051_()) {
            tBuf.m_130085_(ForgeRegistries.RECIPE_SERIALIZERS.getKey(tRecipe.m_7707_())).m_130085_(tRecipe.m_6423_());
            tRecipe.m_7707_().m_6178_(tBuf, tRecipe);
        }
        List<Recipe<?>> tReceived = new ArrayList<>();
        for (int i = tBuf.m_130242_(); i > 0; i--) {
            RecipeSerializer<?> tSerializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(tBuf.m_130281_());
            tReceived.add(tSerializer.m_8005_(tBuf.m_130281_(), tBuf));
        }
        mReceived = tReceived;
        mResends++;
    }
}
