// Part of the stand-in for the app's backend: one class per area of endpoints.
package stub.server;

/** 一个区域的接口：在 register 里用 routes.on(路径, 处理器) 登记，要登录的用 routes.signedIn。 */
public interface Area {
    void register(StubServer.Routes routes);
}
