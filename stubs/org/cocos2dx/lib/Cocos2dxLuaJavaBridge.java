package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua state, so what would reach the script's
 * global function is printed on standard output.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("lua " + luaFunctionName + " <- " + value);
        return 0;
    }
}
