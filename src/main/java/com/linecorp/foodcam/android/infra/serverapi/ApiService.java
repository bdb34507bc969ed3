package com.linecorp.foodcam.android.infra.serverapi;

import unnamed.DeviceRegistrationInfo;
import unnamed.GeoMarkResponse;
import unnamed.ayo;
import unnamed.azp;
import unnamed.azu;
import unnamed.bad;

public interface ApiService {
    @azu("/v1/geomark")
    ayo<GeoMarkResponse> geoMark();

    @bad("/v1/device")
    ayo<Object> device(@azp DeviceRegistrationInfo data);
}
