// Stand-in for Minecraft's TextFieldWidget (class_342): the chat input's text and cursor.
package net.minecraft;

public class class_342 {
    private String text = "";

    public String method_1882() {
        return text;
    }

    public int method_1881() {
        return text.length();
    }

    public void method_1852(String text) {
        this.text = text;
    }
}
