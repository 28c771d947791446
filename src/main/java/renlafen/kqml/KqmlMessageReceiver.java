package renlafen.kqml;

import renlafen.core.RenlaFenReceiver;

import java.io.IOException;

public class KqmlMessageReceiver extends RenlaFenReceiver
{
    /**
     * Passes local_port straight to RenlaFenReceiver; adds no behaviour of its own.
     */
    public KqmlMessageReceiver(int local_port)
	throws IOException
    {super(local_port);}
}
