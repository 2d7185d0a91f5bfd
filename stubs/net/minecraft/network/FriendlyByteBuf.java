// Stand-in for the host (Minecraft 1.20.1): the network buffer; the byte work is netty's.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf mBuf;

    public FriendlyByteBuf(ByteBuf aBuf) { mBuf = aBuf; }

    public float readFloat() { return mBuf.readFloat(); }

    public FriendlyByteBuf writeFloat(float aValue) { mBuf.writeFloat(aValue); return this; }

    public boolean readBoolean() { return mBuf.readBoolean(); }

    public FriendlyByteBuf writeBoolean(boolean aValue) { mBuf.writeBoolean(aValue); return this; }

    /** reads a var int: seven bits a byte, lowest first, the top bit set while more follow. */
    public int m_130242_() {
        int rValue = 0;
        // Unlike Minecraft's, which throws past five bytes, this loop has no length limit.
        for (int tShift = 0; ; tShift += 7) {
            byte tByte = mBuf.readByte();
            rValue |= (tByte & 0x7F) << tShift;
            if ((tByte & 0x80) == 0) return rValue;
        }
    }

    /** writes a var int. */
    public FriendlyByteBuf m_130130_(int aValue) {
        while ((aValue & ~0x7F) != 0) { mBuf.writeByte(aValue & 0x7F | 0x80); aValue >>>= 7; }
        mBuf.writeByte(aValue);
        return this;
    }

    /** reads a string: its UTF-8 length, then its bytes. */
    public String m_130277_() {
        byte[] tBytes = new byte[m_130242_()];
        mBuf.readBytes(tBytes);
        return new String(tBytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130070_(String aText) {
        byte[] tBytes = aText.getBytes(StandardCharsets.UTF_8);
        m_130130_(tBytes.length);
        mBuf.writeBytes(tBytes);
        return this;
    }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130085_(ResourceLocation aID) { return m_130070_(aID.toString()); }

    /** reads a stack: item id, count and damage; this stand-in leaves data tags on the server. */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        // Minecraft sends a numeric item id, a one-byte count and the tag holding damage; this
        // stub sends the id string and two var ints.
        ItemStack rStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(m_130281_()), m_130242_());
        rStack.m_41721_(m_130242_());
        return rStack;
    }

    public FriendlyByteBuf m_130055_(ItemStack aStack) {
        writeBoolean(!aStack.m_41619_());
        if (!aStack.m_41619_()) m_130085_(BuiltInRegistries.f_257033_.m_7981_(aStack.m_41720_())).m_130130_(aStack.m_41613_()).m_130130_(aStack.m_41773_());
        return this;
    }
}
