// Stand-in for the host (Forge 1.20.1): an amount of a fluid. The mod only passes empty arrays of it.
package net.minecraftforge.fluids;

public class FluidStack {}
