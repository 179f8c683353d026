package com.welmeto.community.model.resp;

public class GetSubCircleListResp {
}
