package com.dalravia.net;

/**
 * 资源文件 R 类
 */
public final class R
{

    private R()
    {
    }

    /**
     * 字符串
     */
    public final static class string
    {
        private string()
        {
        }

        public static final int app_name = 0x7f0e002e;
    }
}
