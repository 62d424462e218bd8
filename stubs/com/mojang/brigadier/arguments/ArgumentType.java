// Stand-in for Brigadier's ArgumentType: every argument here is greedy.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String rest);
}
