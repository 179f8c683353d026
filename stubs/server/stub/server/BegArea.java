// Part of the stand-in for the app's backend: the beg-for-tickets (求票) calls.
package stub.server;

/** 求票：求票活动的标题和说明页地址。 */
public class BegArea implements Area {

    @Override
    public void register(StubServer.Routes routes) {
        routes.on("xsqFan/V20/grab/getNeedTipUrl", this::needTipUrl);
    }

    private String needTipUrl(Call call) {
        return Reply.ok(StubServer.state().object("askActivity").deepCopy());
    }
}
