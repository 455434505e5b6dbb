/*
 * Returns application views from the extension service as JSON, grouped by category and sorted
 * within each group. getApplicationViews copies the service's views and collects those in the
 * "management", "configuration" and "deployment" categories, in that order. It sorts each group by
 * label ignoring case and wraps the result in a success envelope serialised with Jackson. Views in
 * any other category are left out of the response. Two further mappings only return fixed view
 * names for a test page and a tools tab.
 */
package com.ralnoro.ev.controller;

import com.ralnoro.ev.model.TransportResult;
import com.ralnoro.ev.registry.ExtensionService;
import com.ralnoro.ev.registry.extensions.ApplicationView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({ "/Applications" })
public class ApplicationsExtensionController {
    @Autowired
    private ExtensionService extensionService;
    private static Logger logger = Logger.getLogger(ApplicationsExtensionController.class);

    @RequestMapping({ "/AppView" })
    @ResponseBody
    public JsonNode getApplicationViews(Locale locale, Model model) {
        logger.debug("dedicated application view for framework module requested");
        // The three passes below read this copy rather than the service's collection.
        List<ApplicationView> clonedDataArray = new ArrayList<ApplicationView>(
                extensionService.getApplicationViews());

        List<ApplicationView> groupedDataArray = new ArrayList<ApplicationView>();
        List<ApplicationView> managementGroup = new ArrayList<ApplicationView>();
        List<ApplicationView> configurationGroup = new ArrayList<ApplicationView>();
        List<ApplicationView> deploymentGroup = new ArrayList<ApplicationView>();
        for (ApplicationView iterView : clonedDataArray) {
            String uniqueResourceValue = iterView.getCategoryId();
            // The category match is case-sensitive, so "Management" is dropped, and a null
            // category id throws here.
            if (uniqueResourceValue.equals("management")) {
                managementGroup.add(iterView);
            }
        }
        // Labels are compared upper-cased, e.g. "alpha" sorts before "Beta", whereas a plain
        // compare would put "Beta" first; Collections.sort is stable, so labels equal ignoring
        // case keep service order.
        Collections.sort(managementGroup, new Comparator<ApplicationView>() {
            @Override
            public int compare(ApplicationView o1, ApplicationView o2) {
                return o1.getLabel().toUpperCase()
                        .compareTo(o2.getLabel().toUpperCase());
            }
        });

        // add sorted group to new array
        groupedDataArray.addAll(managementGroup);

        // Each pass scans the whole copy again, so the group order in the output stays fixed
        // whatever order the service returns.
        for (ApplicationView iterView : clonedDataArray) {
            String uniqueResourceValue = iterView.getCategoryId();
            if (uniqueResourceValue.equals("configuration")) {
                configurationGroup.add(iterView);
            }
        }
        Collections.sort(configurationGroup,
                new Comparator<ApplicationView>() {
                    @Override
                    public int compare(ApplicationView o1, ApplicationView o2) {
                        return o1.getLabel().toUpperCase()
                                .compareTo(o2.getLabel().toUpperCase());
                    }
                });
        // add sorted group to new array
        groupedDataArray.addAll(configurationGroup);

        for (ApplicationView iterView : clonedDataArray) {
            String uniqueResourceValue = iterView.getCategoryId();
            if (uniqueResourceValue.equals("deployment")) {
                deploymentGroup.add(iterView);
            }
        }
        // Same label ordering as the other two groups; deployment views always come last.
        Collections.sort(deploymentGroup, new Comparator<ApplicationView>() {
            @Override
            public int compare(ApplicationView o1, ApplicationView o2) {
                return o1.getLabel().toUpperCase()
                        .compareTo(o2.getLabel().toUpperCase());
            }
        });
        // add sorted group to new array
        groupedDataArray.addAll(deploymentGroup);

        final Collection<? extends ApplicationView> data = groupedDataArray;
        logger.debug("-------------------Returned application views = "
                + data.toString());
        final boolean success = true;
        // The envelope always reports success; Jackson reads isSuccess and getData, so the JSON
        // carries "success" and "data" fields.
        TransportResult<Collection<? extends ApplicationView>> resultObject = new TransportResult<Collection<? extends ApplicationView>>() {
            public boolean isSuccess() {
                return success;
            }

            public Collection<? extends ApplicationView> getData() {
                return data;
            }
        };
        ObjectMapper mapper = new ObjectMapper();
        JsonNode resultNode = mapper.valueToTree(resultObject);
        // The same node goes into the model and, through @ResponseBody, also becomes the response
        // body.
        model.addAttribute("result", resultNode);
        return resultNode;
    }

    @RequestMapping({ "/TestView" })
    public String getTestApplicationView(Locale locale, Model model) {
        logger.debug("tab for application framework module requested");
        // Only logs and returns the test view's name; the locale and model are not used.
        return "extensions/applicationViews/appViewTest";
    }

    @RequestMapping({ "/Tab" })
    public String getToolTab(Locale locale, Model model) {
        logger.debug("tab for application framework module requested");
        // Only logs and returns the tools tab view's name.
        return "extensions/applicationViews/toolsTab";
    }
}
